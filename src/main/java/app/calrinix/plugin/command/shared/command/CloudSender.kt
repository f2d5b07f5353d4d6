package app.calrinix.plugin.command.shared.command

import net.kyori.adventure.text.Component

/**
 * Abstraction over the actor that executes a command.
 */
interface CloudSender {

    /** Sends a message to this sender. */
    fun sendMessage(message: Component)

    /** Returns whether this sender has the given permission node. */
    fun hasPermission(permission: String): Boolean
}
