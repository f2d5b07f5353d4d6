/*
 * Plugs the shared commands into a BungeeCord proxy. On enable it opens the Adventure audiences
 * and loads messages.yml. It then builds a cloud command manager whose senders wrap BungeeCord
 * command senders, and registers the reload, group and player commands against one controller API.
 * On disable it closes the audiences. adventure() only works after onEnable has run, because the
 * field is lateinit.
 */
package app.calrinix.plugin.command.bungeecord

import app.calrinix.controller.ControllerApi
import app.calrinix.plugin.command.bungeecord.command.BungeeCloudSender
import app.calrinix.plugin.command.shared.CommandPlugin
import app.calrinix.plugin.command.shared.command.commands.GroupCommand
import app.calrinix.plugin.command.shared.command.commands.PlayerCommand
import app.calrinix.plugin.command.shared.command.commands.ReloadCommand
import app.calrinix.plugin.command.shared.config.PluginConfig
import net.kyori.adventure.platform.bungeecord.BungeeAudiences
import net.md_5.bungee.api.plugin.Plugin
import org.incendo.cloud.SenderMapper
import org.incendo.cloud.bungee.BungeeCommandManager
import org.incendo.cloud.execution.ExecutionCoordinator

class BungeeCordPlugin : Plugin(), CommandPlugin {
    private lateinit var adventure: BungeeAudiences

    /**
     * Built on first use, which at the latest is the reload in onEnable; the file is messages.yml
     * in the plugin's data folder.
     */
    override val config by lazy { PluginConfig(dataFolder.toPath().resolve("messages.yml")) }

    fun adventure(): BungeeAudiences = adventure

    override fun onEnable() {
        adventure = BungeeAudiences.create(this)
        // Runs before any command is registered, so handlers always find messages loaded; a file
        // that can't be read throws out of onEnable before registration.
        config.reload()
        // Each BungeeCord sender is wrapped in a BungeeCloudSender, and commandSender maps it back
        // for permission checks.
        val commandManager = BungeeCommandManager(
            this,
            ExecutionCoordinator.simpleCoordinator(),
            SenderMapper.create({ BungeeCloudSender(it, this) }, BungeeCloudSender::commandSender),
        )
        // The group and player commands share this single API instance.
        val api = ControllerApi.create()
        ReloadCommand(this).register(commandManager)
        GroupCommand(this, api).register(commandManager)
        PlayerCommand(this, api).register(commandManager)
    }

    override fun onDisable() = adventure.close()
}
