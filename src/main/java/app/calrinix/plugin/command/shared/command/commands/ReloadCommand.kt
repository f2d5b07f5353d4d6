/*
 * Registers a "reload" subcommand with a Cloud command manager. Its suspending handler reloads the
 * plugin config and tells the sender whether that worked, using message texts from the plugin's
 * message configuration.
 */
package app.calrinix.plugin.command.shared.command.commands

import app.calrinix.plugin.command.shared.CommandPlugin
import app.calrinix.plugin.command.shared.command.CloudSender
import app.calrinix.plugin.command.shared.utilities.CommandPermissions
import org.incendo.cloud.CommandManager
import org.incendo.cloud.kotlin.coroutines.extension.suspendingHandler
import org.incendo.cloud.permission.Permission

class ReloadCommand(
    private val plugin: CommandPlugin
) {

    /**
     * Bounding C by CloudSender is what lets the handler call sendMessage on any sender type the
     * manager uses.
     */
    fun <C : CloudSender> register(commandManager: CommandManager<C>) {
        // The command is reachable as "cloud reload", "sc reload" or "calrinix reload", with
        // "cloud" as the primary name.
        commandManager.command(
            commandManager.commandBuilder("cloud", "sc", "calrinix")
                .literal("reload")
                .suspendingHandler { context ->
                    runCatching {
                        // Any exception thrown while reloading goes to onFailure instead of
                        // escaping the handler.
                        plugin.config.reload()
                    }.onSuccess {
                        context.sender().sendMessage(plugin.messageConfiguration.msg(plugin.messageConfiguration.command.reload.success))
                    }.onFailure {
                        // The failure message is fixed and does not include the exception's
                        // details.
                        context.sender().sendMessage(plugin.messageConfiguration.msg(plugin.messageConfiguration.command.reload.failed))
                    }
                }
                .permission(Permission.permission(CommandPermissions.RELOAD))
                .build()
        )
    }

}
