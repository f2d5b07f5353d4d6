/*
 * Permission node strings for the calrinix command tree, grouped into group, server and player
 * nodes plus a root node and a reload node. They are compile-time constants, so they can be used
 * anywhere a constant expression is needed.
 */
package app.calrinix.plugin.command.shared.utilities

object CommandPermissions {
    const val ROOT = "calrinix.command.use"

    const val GROUP_LIST = "calrinix.command.group.list"
    const val GROUP_INFO = "calrinix.command.group.info"
    const val GROUP_START = "calrinix.command.group.start"
    const val GROUP_STOP = "calrinix.command.group.stop"

    const val SERVER_LIST = "calrinix.command.server.list"
    const val SERVER_INFO = "calrinix.command.server.info"
    const val SERVER_START = "calrinix.command.server.start"
    const val SERVER_STOP = "calrinix.command.server.stop"

    const val PLAYER_LIST = "calrinix.command.player.list"
    const val PLAYER_INFO = "calrinix.command.player.info"
    const val PLAYER_SEND = "calrinix.command.player.send"
    const val PLAYER_MESSAGE = "calrinix.command.player.message"

    /**
     * Required by the reload subcommand registered in ReloadCommand.
     */
    const val RELOAD = "calrinix.command.reload"
}
