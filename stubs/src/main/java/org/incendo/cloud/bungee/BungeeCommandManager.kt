// Stand-in for cloud-bungee (not served by any registry): a cloud CommandManager that registers one
// BungeeCord command per root name and hands each typed line to cloud's executor.
package org.incendo.cloud.bungee

import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.plugin.Command
import net.md_5.bungee.api.plugin.Plugin
import org.incendo.cloud.CommandManager
import org.incendo.cloud.SenderMapper
import org.incendo.cloud.execution.ExecutionCoordinator
import org.incendo.cloud.internal.CommandRegistrationHandler

class BungeeCommandManager<C : Any>(
    plugin: Plugin,
    coordinator: ExecutionCoordinator<C>,
    private val senderMapper: SenderMapper<CommandSender, C>,
) : CommandManager<C>(coordinator, CommandRegistrationHandler.nullCommandRegistrationHandler()) {

    private val roots = mutableSetOf<String>()

    init {
        commandRegistrationHandler { command ->
            val root = command.rootComponent()
            if (roots.add(root.name())) {
                // This command offers no tab completion, unlike cloud-bungee's, which registers a
                // TabExecutor that also gives suggestions.
                plugin.proxy.pluginManager.registerCommand(plugin, object : Command(root.name(), null, *root.alternativeAliases().toTypedArray()) {
                    override fun execute(sender: CommandSender, args: Array<String>) {
                        commandExecutor().executeCommand(senderMapper.map(sender), (listOf(name) + args).joinToString(" "))
                    }
                })
            }
            true
        }
    }

    override fun hasPermission(sender: C, permission: String): Boolean =
        senderMapper.reverse(sender).hasPermission(permission)
}
