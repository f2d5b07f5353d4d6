package app.calrinix.plugin.command.shared.utilities

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver

// Only "playername" is parsed as MiniMessage; every other value is inserted as plain text.
fun tags(vararg entries: Pair<String, Any?>): TagResolver =
    TagResolver.resolver(
        entries.map { (k, v) ->
            if (k == "playername") Placeholder.parsed(k, "${v ?: ""}")
            else Placeholder.unparsed(k, "${v ?: ""}")
        },
    )
