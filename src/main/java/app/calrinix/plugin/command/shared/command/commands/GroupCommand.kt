/*
 * Registers "group stop" under the roots cloud, sc and calrinix, with a required group name, an
 * optional numeric id and the GROUP_STOP permission. Execution goes to a StopGroupHandler built
 * from this object, which carries the plugin for messages and the controller API.
 */
package app.calrinix.plugin.command.shared.command.commands

import app.calrinix.controller.ControllerApi
import app.calrinix.plugin.command.shared.CommandPlugin
import app.calrinix.plugin.command.shared.command.CloudSender
import app.calrinix.plugin.command.shared.utilities.CommandPermissions
import org.incendo.cloud.CommandManager
import org.incendo.cloud.kotlin.coroutines.extension.suspendingHandler
import org.incendo.cloud.parser.standard.IntegerParser.integerParser
import org.incendo.cloud.parser.standard.StringParser.stringParser
import org.incendo.cloud.permission.Permission

class GroupCommand(
    val plugin: CommandPlugin,
    val api: ControllerApi,
) {

    fun <C : CloudSender> register(commandManager: CommandManager<C>) {
        // Because the id is optional, both "sc group stop o" and "sc group stop o 2" reach the
        // same handler.
        commandManager.command(
            commandManager.commandBuilder("cloud", "sc", "calrinix")
                .literal("group")
                .literal("stop")
                .required("group", stringParser())
                .optional("id", integerParser())
                .suspendingHandler(StopGroupHandler(this))
                .permission(Permission.permission(CommandPermissions.GROUP_STOP))
                .build()
        )
    }
}
