// Stand-in for the cloud controller's server (see ControllerApi.kt).
package app.calrinix.controller;

public class Server {
    private final Group group;
    private final int numericalId;

    public Server(Group group, int numericalId) {
        this.group = group;
        this.numericalId = numericalId;
    }

    public String getServerId() { return group.getName() + "-" + numericalId; }
    public int getNumericalId() { return numericalId; }
    public String getServerGroupId() { return group.getName(); }
    public Group getGroup() { return group; }
}
