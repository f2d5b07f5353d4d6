package app.calrinix.plugin.command.shared.utilities

/**
 * Current version of the config schema.
 */
object ConfigVersion {
    /**
     * Config schema version; raise it whenever the stored config layout changes.
     */
    const val VERSION: Int = 1
}
