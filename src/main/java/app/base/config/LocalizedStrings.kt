/*
 * Forwards every lookup to app.common.config.ConfigStore and keeps nothing itself. Label-style
 * names (string, text, label) end in the label lookup, which falls back to a config value.
 * Config-style names and the [] operator read config values only, so the two kinds can answer
 * differently for the same key. The companion forwards to the nested object.
 */
package app.base.config

import com.example.app.base.config.values.ConfigValue

/**
 * Labels and config values of app.common.config.ConfigStore, for the callers that reach them as
 * LocalizedStrings.ConfigStore.x, LocalizedStrings.x, LocalizedStrings.Companion.x (Java) or
 * LocalizedStrings["key"].
 */
class LocalizedStrings private constructor() {

    object ConfigStore {
        /**
         * The full package path is needed because inside this class the name ConfigStore means
         * this nested object, not the store class.
         */
        @JvmStatic fun getString(key: String): String = app.common.config.ConfigStore.getString(key)
        @JvmStatic fun getText(key: String): String = app.common.config.ConfigStore.getString(key)
        @JvmStatic fun getLabel(key: String): String = app.common.config.ConfigStore.getString(key)
        @JvmStatic fun getLocalizedString(key: String): String = app.common.config.ConfigStore.getString(key)
        @JvmStatic fun getConfig(key: String): String = app.common.config.ConfigStore.getValue(key)
        @JvmStatic fun getConfigValue(key: String): String = app.common.config.ConfigStore.getValue(key)
        @JvmStatic fun getSetting(key: String): String = app.common.config.ConfigStore.getValue(key)
        @JvmStatic fun getError(code: String): ConfigValue? = app.common.config.ConfigStore.getError(code)
        @JvmStatic fun isReloadRequired(): Boolean = app.common.config.ConfigStore.isReloadRequired()
        @JvmStatic fun fetch(key: String, callback: (ArrayList<Any?>) -> Unit) = app.common.config.ConfigStore.fetch(key, callback)
    }

    companion object {
        fun getString(key: String): String = ConfigStore.getString(key)
        fun getText(key: String): String = ConfigStore.getString(key)
        fun getConfig(key: String): String = ConfigStore.getConfig(key)
        fun getConfigValue(key: String): String = ConfigStore.getConfig(key)
        /**
         * So LocalizedStrings["checkinWindow"] reads only the config value, never a label of that
         * key.
         */
        operator fun get(key: String): String = ConfigStore.getConfig(key)
    }
}
