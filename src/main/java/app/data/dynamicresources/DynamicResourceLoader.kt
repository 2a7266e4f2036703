package app.data.dynamicresources

import android.content.Context
import android.text.TextUtils
import app.base.config.LocalizedStrings
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.shared.info.AppInfo
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.FileUtils
import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses a raw app-data JSON string and persists components into [DatabaseStore]
 * and [AppPreferences].
 */
object DynamicResourceLoader {

    /**
     * Loads the bundled asset JSON matching [defaultLangCode], writes it to [DatabaseStore],
     * and stores the computed resource version.
     */
    fun loadAppData(context: Context, defaultLangCode: String, callback: (Boolean) -> Unit) {
        val localFilePath = "www/custom/json/${defaultLangCode}_appdata.json"
        val jsonData = FileUtils.readAssetFile(context, localFilePath)

        if (jsonData != null) {
            // The version is stored before parsing. The callback reports true whenever the asset
            // was read, whatever storeAppData's parse outcome.
            val resourceVersion = buildResourceVersion()
            DatabaseStore.addOrUpdateData(
                "DB_DYNAMIC_RESOURCE_VERSION",
                resourceVersion
            )
            storeAppData(jsonData)
            callback(true)
        } else {
            callback(false)
        }
    }

    fun buildResourceVersion(): String {
        val dynamicResourceVersionStr =
            LocalizedStrings.getConfigValue(
                "dynamicResourceType"
            )

        // Parse the stored version map; values that fail to parse become -1
        val resourceVersionMap = parseParameterMap(dynamicResourceVersionStr, -1)

        // This gives the same string as filling all three keys with -1. For example,
        // "PARAMETER=5|LABEL=x" gives "PARAMETER=5|GLOBAL=-1|LABEL=-1".
        return if (resourceVersionMap.isEmpty()) {
            // No existing versions — use the default sentinel string
            String.format("PARAMETER=%d|GLOBAL=%d|LABEL=%d", -1, -1, -1)
        } else {
            // Ensure all three keys are present before formatting
            resourceVersionMap.getOrPut("PARAMETER") { -1 }
            // Each key must hold a value so the formatted string always carries three integers.
            resourceVersionMap.getOrPut("GLOBAL") { -1 }
            resourceVersionMap.getOrPut("LABEL") { -1 }

            String.format(
                "PARAMETER=%d|GLOBAL=%d|LABEL=%d",
                resourceVersionMap["PARAMETER"],
                resourceVersionMap["GLOBAL"],
                resourceVersionMap["LABEL"]
            )
        }
    }

    /**
     * Parses the raw JSON string, extracts each config block, and writes it
     * to the database via [DatabaseStore]. Also marks the app data as present
     * in the shared preferences.
     */
    private fun storeAppData(json: String?) {
        if (json != null) {
            try {
                // Navigate: root → "data" → booking nodes
                val root = JSONObject(json)
                // Every lookup happens before any write. A missing node throws JSONException
                // before anything is stored, and the present flag stays unset.
                val data = root.getJSONObject("data")

                // Navigate into data → booking → mindexa and pull out individual config nodes
                val mindexa = data.getJSONObject("booking").getJSONObject("mindexa")
                val siteParams = mindexa.getJSONObject("siteParam")
                val labels     = mindexa.getJSONObject("labels")
                val errorList  = mindexa.getJSONObject("errors")

                // baseParams live separately under data → globalData → global → requestParam
                val baseParams = data.getJSONObject("globalData")
                    .getJSONObject("global")
                    .getJSONObject("requestParam")
                    .getJSONObject("baseParams")

                // Persist each config block to the key-value store
                DatabaseStore.addOrUpdateData("siteParams", siteParams.toString()) { logSaveResult(it) }
                DatabaseStore.addOrUpdateData("labels", labels.toString()) { logSaveResult(it) }
                DatabaseStore.addOrUpdateData("errorList", errorList.toString()) { logSaveResult(it) }
                DatabaseStore.addOrUpdateData("baseParams", baseParams.toString()) { logSaveResult(it) }

                // Mark that bundled app data is now in DB and stamp the current app version
                val preferences = AppPreferences.getPreferences()
                val editor = preferences.edit()
                // The flag is set whatever the write callbacks return, since they only log
                // failures.
                editor.putBoolean("DB_DATA_IS_PRESENT", true)
                editor.putInt("storedAppVersion", AppVersionUtils.parseVersion(AppInfo.getVersionCode()))
                editor.commit()

            } catch (e: JSONException) {
                Timber.e("JSON parsing exception")
            }
        }
    }

    /**
     * Logs a failure if the write operation returned -1.
     */
    private fun logSaveResult(rows: Long?) {
        // A null row count is not treated as a failure.
        if (rows != null && rows == -1L) {
            Timber.e("Database Entry Failed")
        }
    }

    // ── Parameter version map parser ──────────────────────────────────────────

    /**
     * Parses a version map string into a key-value map.
     * Expected format: “KEY1=VAL1|KEY2=VAL2|…”
     * Values that cannot be parsed as integers are stored as [defaultValue];
     * an empty string yields an empty map.
     */
    fun parseParameterMap(parameterVal: String, defaultValue: Int): MutableMap<String, Int> {
        // Key order is not kept. Callers read the keys by name.
        val result = HashMap<String, Int>()

        if (!TextUtils.isEmpty(parameterVal)) {
            val pairs = parameterVal.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (pair in pairs) {
                // "B=" splits to ["B"] once the trailing empty piece is dropped, and "D=1=2" gives
                // three pieces, so both are skipped.
                val kv = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (kv.size == 2) {
                    val key = kv[0]
                    try {
                        // A non-integer such as "x" falls back to defaultValue. For duplicate
                        // keys, the later pair wins.
                        result[key] = kv[1].toInt()
                    } catch (e: Exception) {
                        Timber.e(e.toString())
                        result[key] = defaultValue
                    }
                }
            }
        }

        return result
    }

}
