/*
 * Holds every user-facing message as a MiniMessage string with a built-in default, nested in
 * serializable classes that Configurate maps onto the YAML tree. msg turns a chosen string into an
 * Adventure component. Placeholders such as <group>, <target> or <count> are filled only when msg
 * gets a resolver that defines them.
 */
package app.calrinix.plugin.command.shared.config

import app.calrinix.plugin.command.shared.utilities.ConfigVersion
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver
import org.spongepowered.configurate.objectmapping.ConfigSerializable

/**
 * The messages of messages.yml, as MiniMessage strings; one class per level of the file.
 */
@ConfigSerializable
class MessageConfiguration(
    val version: Int = ConfigVersion.VERSION,
    val command: Command = Command(),
) {
    /**
     * Uses the shared MiniMessage parser. A tag the resolver doesn't know stays as text, so with
     * the empty default "<red>Group <group> not found." is coloured red but keeps "<group>"
     * literally.
     */
    fun msg(text: String, tagResolver: TagResolver = TagResolver.empty()): Component =
        MiniMessage.miniMessage().deserialize(text, tagResolver)

    /**
     * Each property becomes a key under command. Configurate writes camel-case names with dashes,
     * so targetNotFound appears in the file as target-not-found.
     */
    @ConfigSerializable
    class Command(
        val reload: Reload = Reload(),
        val usage: Usage = Usage(),
        val error: Error = Error(),
        val player: Player = Player(),
        val group: Group = Group(),
        val server: Server = Server(),
    )

    /**
     * success is shown after a good reload; failed is read from the messages already in force,
     * since a failed reload leaves them unchanged.
     */
    @ConfigSerializable
    class Reload(
        val success: String = "<green>Reloaded.",
        val failed: String = "<red>Reload failed.",
    )

    @ConfigSerializable
    class Usage(val invalidTargetType: String = "<red>Target type: server or group.")

    @ConfigSerializable
    class Error(val internal: String = "<red>Internal error.")

    @ConfigSerializable
    class Player(val error: PlayerError = PlayerError(), val send: PlayerSend = PlayerSend())

    /**
     * Each string names its placeholder in angle brackets, and the handler must supply a resolver
     * for source or target, or the tag prints as written.
     */
    @ConfigSerializable
    class PlayerError(
        val targetNotFound: String = "<red>Target <target> not found.",
        val sourceNotFound: String = "<red>Source <source> not found.",
        val noSourcePlayers: String = "<red>No players on <source>.",
        val sendAllFailed: String = "<red>Sending to <target> failed.",
    )

    @ConfigSerializable
    class PlayerSend(val successFromServer: String = "<green>Sent <count> from <source> to <target>.")

    @ConfigSerializable
    class Group(val error: GroupError = GroupError(), val stop: GroupStop = GroupStop())

    @ConfigSerializable
    class GroupError(
        val notFound: String = "<red>Group <group> not found.",
        val alreadyEmpty: String = "<red>Group <group> is empty.",
        val stopFailed: String = "<red>Group <group> stop failed.",
    )

    /**
     * successWithIds adds <ids> for a stop that named a server id, as in "Stopped o 2."; success
     * covers the whole group.
     */
    @ConfigSerializable
    class GroupStop(
        val success: String = "<green>Stopped <group>.",
        val successWithIds: String = "<green>Stopped <group> <ids>.",
    )

    @ConfigSerializable
    class Server(val error: ServerError = ServerError())

    /**
     * Reads both <group> and <id>, giving "No server o 9." when group o has no server 9.
     */
    @ConfigSerializable
    class ServerError(val notFound: String = "<red>No server <group> <id>.")
}
