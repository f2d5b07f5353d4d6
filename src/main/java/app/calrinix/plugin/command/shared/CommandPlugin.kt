package app.calrinix.plugin.command.shared

import app.calrinix.plugin.command.shared.config.MessageConfiguration
import app.calrinix.plugin.command.shared.config.PluginConfig

/**
 * The plugin as the shared commands see it, whatever proxy runs it.
 */
interface CommandPlugin {

    /** The messages file; its reload() reads it again. */
    val config: PluginConfig

    /** The messages now in force. */
    val messageConfiguration: MessageConfiguration
        get() = config.messages
}
