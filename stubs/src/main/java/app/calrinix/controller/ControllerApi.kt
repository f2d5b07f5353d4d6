// Stand-in for the cloud controller's API (not rebuilt): an in-memory network read from the file that
// the system property "controller.network" names, one entry a line: "group <name>",
// "server <group> <numericalId> [player...]" or "persistent <id> [player...]".
package app.calrinix.controller

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletableFuture.completedFuture

class Group(val name: String)

class PersistentServer(val persistentServerId: String)

enum class ConnectResult { SUCCESS, SERVER_NOT_FOUND }

class Player(private val api: ControllerApi, var connectedServerName: String) {
    fun connect(target: String): CompletableFuture<ConnectResult> {
        connectedServerName =
            api.servers.firstOrNull { it.serverId.equals(target, true) || it.serverGroupId.equals(target, true) }?.serverId
                ?: api.persistentServers.firstOrNull { it.persistentServerId.equals(target, true) }?.persistentServerId
                ?: return completedFuture(ConnectResult.SERVER_NOT_FOUND)
        return completedFuture(ConnectResult.SUCCESS)
    }
}

class ControllerApi private constructor() {
    private val groups = mutableListOf<Group>()
    internal val servers = mutableListOf<Server>()
    internal val persistentServers = mutableListOf<PersistentServer>()
    private val players = mutableListOf<Player>()

    fun group() = this
    fun server() = this
    fun persistentServer() = this
    fun player() = this

    fun getGroupByName(name: String) = completedFuture(groups.firstOrNull { it.name.equals(name, true) })
    val allServers get() = completedFuture(servers.toList())
    fun getServersByGroup(name: String) = completedFuture(servers.filter { it.serverGroupId == name })
    fun stopServer(id: String): CompletableFuture<Void?> =
        if (servers.removeIf { it.serverId == id }) completedFuture(null)
        else CompletableFuture.failedFuture(IllegalArgumentException("Unknown server $id"))
    val allPersistentServers get() = completedFuture(persistentServers.toList())
    val onlinePlayers get() = completedFuture(players.toList())

    companion object {
        fun create() = ControllerApi().apply {
            val lines = System.getProperty("controller.network")?.let { File(it).readLines() }.orEmpty()
            for (words in lines.map { it.split(" ").filter(String::isNotEmpty) }) {
                val serverId = when (words.firstOrNull()) {
                    "group" -> { groups += Group(words[1]); continue }
                    "server" -> {
                        val group = groups.firstOrNull { it.name == words[1] } ?: Group(words[1]).also { groups += it }
                        Server(group, words[2].toInt()).also { servers += it }.serverId
                    }
                    "persistent" -> words[1].also { persistentServers += PersistentServer(it) }
                    else -> continue
                }
                players += words.drop(if (words[0] == "server") 3 else 2).map { Player(this, serverId) }
            }
        }
    }
}
