package app.calrinix.plugin.command.shared.utilities

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver

/**
 * Builds a [TagResolver] from a list of `(name, value)` pairs where every value is inserted as
 * unparsed text (`Placeholder.unparsed`); null values become an empty string.
 */
fun tags(vararg entries: Pair<String, Any?>): TagResolver =
    TagResolver.resolver(entries.map { (name, value) ->
        Placeholder.unparsed(name, value?.toString() ?: "")
    })
