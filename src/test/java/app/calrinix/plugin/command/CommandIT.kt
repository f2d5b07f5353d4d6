/*
 * Integration tests that start a BungeeCord proxy with the built plugin jar and a controller
 * network read from a text file. They dispatch command lines as the console and compare the plain
 * text it prints. The console and network are created once, lazily, and shared by all tests.
 * Stopping servers changes that shared network, which is why no two tests use the same groups.
 */
package app.calrinix.plugin.command

import app.calrinix.host.startProxy
import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.ProxyServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito.mock
import java.io.File

/** The built jar in the proxy stand-in; each test has its own groups. */
class CommandIT {
    companion object {
        /**
         * The messages file as the plugin writes it under its data folder.
         */
        val file = File("target/plugins/calrinix-command/messages.yml")
        val printed = mutableListOf<String>()
        /**
         * The first access deletes the old data folder, so the plugin writes a fresh messages.yml
         * on enable.
         */
        val console by lazy {
            file.parentFile.deleteRecursively()
            // Words after the ids are players, so m-1 holds A and B, s-1 holds C, s-2 holds D and
            // persistent h holds E; e and d are groups without servers.
            val network = "group e\nserver o 1\nserver o 2\nserver a 1\nserver a 2\nserver p 1\nserver m 1 A B\n" +
                "server s 1 C\nserver s 2 D\nserver q 1\nserver t 1\ngroup d\npersistent h E"
            // Set before the proxy starts, because ControllerApi.create reads this property while
            // the plugin enables.
            System.setProperty("controller.network", File("target/network.txt").apply { writeText(network) }.path)
            startProxy(File("target/plugins")) { printed += it }
        }

        /**
         * Returns a copy of only what these lines printed, so the next run's clear doesn't change
         * it.
         */
        fun run(vararg lines: String, sender: CommandSender = console): List<String> {
            printed.clear()
            lines.forEach { ProxyServer.getInstance().pluginManager.dispatchCommand(sender, it) }
            return printed.toList()
        }
    }

    @Test
    fun startWritesMessages() {
        console
        assertTrue(file.readText().run { "version: 1" in this && "not-found: <red>Group <group> not found." in this })
    }

    @Test
    fun reload() {
        // A partial file: reload fills in the missing keys from defaults.
        file.writeText("command:\n  reload:\n    success: Fresh\n    failed: Kept\n")
        assertEquals(listOf("Fresh"), run("cloud reload"))
        // Broken YAML makes reload throw, so the old failed text, Kept, is printed.
        file.writeText("command: [")
        assertEquals(listOf("Kept"), run("sc reload"))
        // With no file, the defaults come back and are written out again.
        file.delete()
        assertEquals(listOf("Reloaded."), run("calrinix reload"))
    }

    @Test
    fun groupStop() = assertEquals(
        listOf("Group x not found.", "Group e is empty.", "No server o 9.", "Stopped o 2.", "Stopped o 1.",
            "Stopped a.", "Group a is empty.", "Group <red>x not found."),
        run("cloud group stop x", "cloud group stop e", "sc group stop o 9", "sc group stop o 2",
            "calrinix group stop o 1", "cloud group stop a", "cloud group stop a", "cloud group stop <red>x"),
    )

    /**
     * m-1 is sent twice, and the second send finds no players because the first moved A and B to
     * t-1; "s group t" moves C and D from both s servers.
     */
    @Test
    fun sendFrom() = assertEquals(
        listOf("Target type: server or group.", "Target x not found.", "Source x not found.", "No players on q-1.",
            "Sending to d failed.", "Sent 2 from m-1 to t-1.", "No players on m-1.", "Sent 2 from s to t.", "Sent 1 from h to t-1."),
        run(*listOf("q-1 x t-1", "q-1 server x", "x server t-1", "q-1 server t-1", "s-1 group d", "m-1 server t-1",
            "m-1 server t-1", "s group t", "h server t-1").map { "cloud player send from $it" }.toTypedArray()),
    )

    @Test
    fun permissionIsRequired() {
        // A plain Mockito mock answers false to hasPermission, so this stop is refused and p keeps
        // its server for the console's stop on the next line.
        run("cloud group stop p", sender = mock(CommandSender::class.java))
        assertEquals(listOf("Stopped p."), run("cloud group stop p"))
    }
}
