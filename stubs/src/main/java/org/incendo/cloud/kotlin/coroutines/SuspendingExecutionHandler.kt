// Stand-in for cloud-kotlin-coroutines (not served by any registry): a command handler that may suspend.
package org.incendo.cloud.kotlin.coroutines

import org.incendo.cloud.context.CommandContext

fun interface SuspendingExecutionHandler<C> {
    suspend operator fun invoke(context: CommandContext<C>)
}
