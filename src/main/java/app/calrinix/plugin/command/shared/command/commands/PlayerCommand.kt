/*
 * Registers "player send from <source> <targetType> <target>" under the roots cloud, sc and
 * calrinix, behind the PLAYER_SEND permission. It passes itself to SendFromHandler, which can use
 * three checks backed by the controller API: whether the target type is known, whether the target
 * exists and whether a server matches the source. Every name comparison here ignores case.
 */
package app.calrinix.plugin.command.shared.command.commands

import app.calrinix.controller.ControllerApi
import app.calrinix.plugin.command.shared.CommandPlugin
import app.calrinix.plugin.command.shared.command.CloudSender
import app.calrinix.plugin.command.shared.utilities.CommandPermissions
import kotlinx.coroutines.future.await
import org.incendo.cloud.CommandManager
import org.incendo.cloud.kotlin.coroutines.extension.suspendingHandler
import org.incendo.cloud.parser.standard.StringParser.stringParser
import org.incendo.cloud.permission.Permission

class PlayerCommand(
    val plugin: CommandPlugin,
    val api: ControllerApi,
) {

    fun <C : CloudSender> register(commandManager: CommandManager<C>) {
        // All three arguments are plain strings, so a wrong target type is only caught by the
        // handler's own checks, not by the parser.
        commandManager.command(
            commandManager.commandBuilder("cloud", "sc", "calrinix")
                .literal("player")
                .literal("send")
                .literal("from")
                .required("source", stringParser())
                .required("targetType", stringParser())
                .required("target", stringParser())
                .suspendingHandler(SendFromHandler(this))
                .permission(Permission.permission(CommandPermissions.PLAYER_SEND))
                .build()
        )
    }

    /**
     * "Group" and "SERVER" pass, but "servers" or "x" do not.
     */
    fun isTargetTypeValid(type: String): Boolean =
        type.equals("server", ignoreCase = true) || type.equals("group", ignoreCase = true)

    /** A group target names a group; a server target names a server or persistent server. */
    suspend fun targetExists(type: String, target: String): Boolean =
        if (type.equals("group", ignoreCase = true)) {
            // Any type other than group falls into the server branch, so the type has to pass
            // isTargetTypeValid first.
            api.group().getGroupByName(target).await() != null
        } else {
            // The target can be a running server id or a persistent server id. Because ||
            // short-circuits, the persistent list is fetched only when no running server matches.
            api.server().allServers.await().any { it.serverId.equals(target, ignoreCase = true) } ||
                api.persistentServer().allPersistentServers.await()
                    .any { it.persistentServerId.equals(target, ignoreCase = true) }
        }

    /** The source names the server id, its whole group, or "<group>-<numericalId>". */
    fun matchesSource(serverId: String, groupName: String?, numericalId: Int, source: String): Boolean =
        serverId.equals(source, ignoreCase = true) ||
            groupName.equals(source, ignoreCase = true) ||
            "$groupName-$numericalId".equals(source, ignoreCase = true)
}
