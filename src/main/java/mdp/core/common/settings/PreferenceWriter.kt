/*
 * Saves with commit, which writes synchronously, so the value is stored when put returns.
 */
package mdp.core.common.settings

import com.dalrotia.mdp.common.storage.preferences.AppPreferences

/** Writes one setting into the app preferences at once. */
object PreferenceWriter {
    fun put(key: String, value: String) {
        AppPreferences.getPreferences().edit().putString(key, value).commit()
    }
}
