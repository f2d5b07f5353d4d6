// Stand-in for a BungeeCord proxy (not served by any registry): a Mockito ProxyServer whose real
// PluginManager loads the plug-in jars of a folder, and a console that holds every permission node.
package app.calrinix.host

import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.ProxyServer
import net.md_5.bungee.api.chat.BaseComponent
import net.md_5.bungee.api.plugin.PluginManager
import org.mockito.Answers.RETURNS_DEEP_STUBS
import org.mockito.Mockito.RETURNS_DEFAULTS
import org.mockito.Mockito.doReturn
import org.mockito.Mockito.mock
import java.io.File
import java.util.logging.Logger

/** Starts the proxy with the plug-ins of [folder] and returns its console, which prints to [out]. */
fun startProxy(folder: File, out: (String) -> Unit): CommandSender {
    val console = mock(CommandSender::class.java) { call ->
        when (call.method.name) {
            "hasPermission" -> true
            "sendMessage" -> out(call.arguments.joinToString("") { (it as? BaseComponent)?.toPlainText() ?: "$it" }).let { null }
            else -> RETURNS_DEFAULTS.answer(call)
        }
    }
    val proxy = mock(ProxyServer::class.java, RETURNS_DEEP_STUBS)
    val pluginManager = PluginManager(proxy)
    doReturn(pluginManager).`when`(proxy).pluginManager
    doReturn(console).`when`(proxy).console
    doReturn(folder).`when`(proxy).pluginsFolder
    doReturn(Logger.getLogger("proxy")).`when`(proxy).logger
    ProxyServer.setInstance(proxy)
    pluginManager.detectPlugins(folder)
    pluginManager.loadPlugins()
    pluginManager.enablePlugins()
    return console
}

fun main(args: Array<String>) {
    val console = startProxy(File(args[0]), ::println)
    generateSequence(::readLine).forEach { ProxyServer.getInstance().pluginManager.dispatchCommand(console, it) }
}
