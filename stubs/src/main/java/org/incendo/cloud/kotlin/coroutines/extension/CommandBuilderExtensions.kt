// Stand-in for cloud-kotlin-coroutines (not served by any registry): runs a suspending handler in a
// coroutine started on the calling thread; the command's future completes when the handler ends.
package org.incendo.cloud.kotlin.coroutines.extension

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import org.incendo.cloud.Command
import org.incendo.cloud.execution.CommandExecutionHandler
import org.incendo.cloud.kotlin.coroutines.SuspendingExecutionHandler

@OptIn(DelicateCoroutinesApi::class)
fun <C> Command.Builder<C>.suspendingHandler(handler: SuspendingExecutionHandler<C>): Command.Builder<C> =
    futureHandler(CommandExecutionHandler.FutureCommandExecutionHandler { context ->
        GlobalScope.future<Void?>(Dispatchers.Unconfined) { handler(context); null }
    })
