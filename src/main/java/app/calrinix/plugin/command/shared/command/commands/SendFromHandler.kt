/*
 * Moves every online player found on a source server to a target, replying to the sender at each
 * step. It checks the target type and target first, then resolves the source against both regular
 * servers and persistent servers, and stops with an error if nothing matches. It then collects the
 * online players on those servers, connects them one by one and counts the successes.
 */
package app.calrinix.plugin.command.shared.command.commands

import app.calrinix.plugin.command.shared.command.CloudSender
import app.calrinix.plugin.command.shared.utilities.tags
import kotlinx.coroutines.future.await
import org.incendo.cloud.context.CommandContext
import org.incendo.cloud.kotlin.coroutines.SuspendingExecutionHandler

/**
 * Reads three string arguments, source, targetType and target, from the context. The sender is
 * cast to CloudSender at each reply.
 */
internal class SendFromHandler<C>(
    private val playerCommand: PlayerCommand
) : SuspendingExecutionHandler<C> {
    override suspend fun invoke(context: CommandContext<C>) {
        val source = context.get<String>("source")
        val targetType = context.get<String>("targetType")
        val target = context.get<String>("target")
        val messages = playerCommand.plugin.messageConfiguration

        // Any exception in this block, including a failed await, ends in the generic internal
        // error message. The exception is neither rethrown nor logged here.
        try {
            if (!playerCommand.isTargetTypeValid(targetType)) {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(messages.command.usage.invalidTargetType)
                )
                return
            }

            if (!playerCommand.targetExists(targetType, target)) {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(messages.command.player.error.targetNotFound, tags("target" to target))
                )
                return
            }

            // Both full server lists are fetched and awaited before any filtering.
            val servers = playerCommand.api.server().allServers.await()
            val persistentServers = playerCommand.api.persistentServer().allPersistentServers.await()
            val matchingServers = servers.filter { server ->
                playerCommand.matchesSource(
                    server.serverId,
                    server.group?.name,
                    server.numericalId,
                    source
                )
            }
            // Persistent servers match only on their id, ignoring case. Regular servers go through
            // matchesSource with their id, group name and numerical id.
            val matchingPersistentServers = persistentServers.filter {
                it.persistentServerId.equals(source, ignoreCase = true)
            }

            // The source is unknown only when neither kind of server matched.
            if (matchingServers.isEmpty() && matchingPersistentServers.isEmpty()) {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(messages.command.player.error.sourceNotFound, tags("source" to source))
                )
                return
            }

            // Builds aliases such as "lobby 2" for group lobby and numerical id 2. It falls back
            // to serverGroupId when the server has no group.
            val sourceGroupAliases = matchingServers.map { server ->
                val groupName = server.group?.name ?: server.serverGroupId
                "$groupName ${server.numericalId}"
            }.toSet()
            val onlinePlayers = playerCommand.api.player().onlinePlayers.await()
            // A player counts as on the source if its server name matches a server id, a "group number" alias or a persistent server id
            val sourcePlayers = onlinePlayers.filter { player ->
                matchingServers.any { it.serverId.equals(player.connectedServerName, ignoreCase = true) }
                    || sourceGroupAliases.any { it.equals(player.connectedServerName, ignoreCase = true) }
                    || matchingPersistentServers.any {
                        it.persistentServerId.equals(player.connectedServerName, ignoreCase = true)
                    }
            }
            if (sourcePlayers.isEmpty()) {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(messages.command.player.error.noSourcePlayers, tags("source" to source))
                )
                return
            }

            // Each connect is awaited before the next starts. Only results whose name is "SUCCESS"
            // are counted, so 5 players with 3 successes give 3.
            val results = sourcePlayers.count {
                it.connect(target).await().name == "SUCCESS"
            }

            // The success message carries the count, while the all-failed message names only the
            // target.
            if (results > 0) {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(
                        messages.command.player.send.successFromServer,
                        tags("count" to results, "source" to source, "target" to target)
                    )
                )
            } else {
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(messages.command.player.error.sendAllFailed, tags("target" to target))
                )
            }
        } catch (e: Exception) {
            (context.sender() as CloudSender).sendMessage(
                messages.msg(messages.command.error.internal)
            )
        }
    }
}
