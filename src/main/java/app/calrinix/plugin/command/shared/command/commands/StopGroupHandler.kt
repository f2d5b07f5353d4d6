/*
 * Stops either one server or every server of a named group in response to a command, and reports
 * the outcome to the sender as a configured message. It resolves the group through the API, loads
 * the group's servers, then stops only the one with the requested id, or all of them when no id
 * was given. Each step awaits an asynchronous API call. Any exception in this path is turned into
 * a single stop-failed message.
 */
package app.calrinix.plugin.command.shared.command.commands

import app.calrinix.plugin.command.shared.command.CloudSender
import app.calrinix.plugin.command.shared.utilities.tags
import kotlinx.coroutines.future.await
import org.incendo.cloud.context.CommandContext
import org.incendo.cloud.kotlin.coroutines.SuspendingExecutionHandler

class StopGroupHandler<C>(
    private val groupCommand: GroupCommand
) : SuspendingExecutionHandler<C> {

    override suspend fun invoke(context: CommandContext<C>) {
        val groupName = context.get<String>("group")
        // The id argument is optional; null selects the stop-all branch.
        val id = context.getOrDefault<Int?>("id", null)

        val messages = groupCommand.plugin.messageConfiguration

        // The catch block tags the message with the raw input name, because the group may never
        // have been resolved.
        try {
            // A null lookup result ends the handler early by returning the not-found message send.
            val group = groupCommand.api.group().getGroupByName(groupName).await()
                ?: return (context.sender() as CloudSender).sendMessage(
                    messages.msg(
                        messages.command.group.error.notFound,
                        tags("group" to groupName)
                    )
                )

            val servers = groupCommand.api.server().getServersByGroup(group.name).await()

            // With an empty group, no stop call is made.
            if (servers.isEmpty()) {
                return (context.sender() as CloudSender).sendMessage(
                    messages.msg(
                        messages.command.group.error.alreadyEmpty,
                        tags("group" to group.name)
                    )
                )
            }

            if (id != null) {
                // Matching is by numericalId, not list position: id 2 picks the server whose
                // numericalId is 2, wherever it sits in the list.
                val server = servers.find { it.numericalId == id }
                    ?: return (context.sender() as CloudSender).sendMessage(
                        messages.msg(
                            messages.command.server.error.notFound,
                            tags("group" to group.name, "id" to id)
                        )
                    )

                groupCommand.api.server().stopServer(server.serverId).await()
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(
                        messages.command.group.stop.successWithIds,
                        tags("group" to group.name, "ids" to id)
                    )
                )
            } else {
                // Stops are awaited one after another. An exception midway leaves the earlier
                // servers stopped, skips the rest and the success message, and reaches the catch
                // block.
                servers.forEach { server ->
                    groupCommand.api.server().stopServer(server.serverId).await()
                }
                (context.sender() as CloudSender).sendMessage(
                    messages.msg(
                        messages.command.group.stop.success,
                        tags("group" to group.name)
                    )
                )
            }

        } catch (e: Exception) {
            (context.sender() as CloudSender).sendMessage(
                messages.msg(
                    messages.command.group.error.stopFailed,
                    tags("group" to groupName)
                )
            )
        }
    }
}
