package app.calrinix.plugin.command.shared.config

import org.spongepowered.configurate.yaml.NodeStyle
import org.spongepowered.configurate.yaml.YamlConfigurationLoader
import java.nio.file.Path

class PluginConfig(file: Path) {
    private val loader = YamlConfigurationLoader.builder().path(file).nodeStyle(NodeStyle.BLOCK).build()

    lateinit var messages: MessageConfiguration
        private set

    /**
     * Reads the messages file and writes it back, so it holds every default it lacked. A file that
     * can't be read throws and leaves the old messages in force.
     */
    fun reload() {
        val node = loader.load()
        val loaded = node.get(MessageConfiguration::class.java, MessageConfiguration())
        node.set(MessageConfiguration::class.java, loaded)
        loader.save(node)
        messages = loaded
    }
}
