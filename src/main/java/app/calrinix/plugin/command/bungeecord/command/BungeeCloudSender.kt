/*
 * Wraps a BungeeCord CommandSender as a CloudSender so shared command code can send it messages
 * and check its permissions.
 */
package app.calrinix.plugin.command.bungeecord.command

import app.calrinix.plugin.command.bungeecord.BungeeCordPlugin
import app.calrinix.plugin.command.shared.command.CloudSender

import net.kyori.adventure.text.Component
import net.md_5.bungee.api.CommandSender

class BungeeCloudSender(
    val commandSender: CommandSender,
    private val plugin: BungeeCordPlugin,
) : CloudSender {

    /**
     * Components go through the plugin's adventure() provider, which returns the audience for this
     * sender, instead of going to the raw sender.
     */
    override fun sendMessage(message: Component) =
        plugin.adventure().sender(commandSender).sendMessage(message)

    override fun hasPermission(permission: String): Boolean =
        commandSender.hasPermission(permission)
}
