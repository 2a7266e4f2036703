/*
 * Checks ConfigStore and LocalizedStrings lookups under Robolectric against the bundled app data,
 * which loads on first access. Present labels, config values and error texts resolve. Absent
 * labels and settings read as empty text, while an unknown error code gives null. An unknown
 * language falls back to the default data, and switching language after a load marks a reload as
 * required.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.base.config.LocalizedStrings;
import app.common.config.ConfigStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.shared.info.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Application;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Labels and config values come from the bundled app data, through DynamicResourceLoader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigStoreTest {
    @Test
    public void labelsAndValuesComeFromTheBundledAppData() {
        assertEquals("From", ConfigStore.getString("tx_merciapps_departure"));
        assertEquals("Welcome aboard", LocalizedStrings.ConfigStore.getText("tx_merciapps_welcome_text_1"));
        assertEquals("DRSITE", ConfigStore.getValue("siteCode"));
        assertEquals("9", LocalizedStrings.Companion.get("numOfTrav"));
        // getError returns an object rather than a string, and its text comes through getValue.
        assertTrue(ConfigStore.getError("7072").getValue().startsWith("We could not"));
        // Loading the data also records DB_DATA_IS_PRESENT as true in the app preferences.
        assertTrue(AppPreferences.getPreferences().getBoolean("DB_DATA_IS_PRESENT", false));
    }

    @Test
    public void missingLabelsAndValuesGiveEmptyText() {
        assertEquals("", ConfigStore.getString("tx_no_such_label"));
        assertEquals("", LocalizedStrings.ConfigStore.getConfig("noSuchSetting"));
        // Unlike labels, an unknown error code does not become empty text; the lookup returns
        // null.
        assertNull(ConfigStore.getError("0000"));
    }

    @Test
    public void anUnknownLanguageFallsBackToTheDefaultAppData() {
        AppInfo.setLanguage("xx");
        assertEquals("Select", ConfigStore.getString("tx_merciapps_select"));
    }

    @Test
    public void aLanguageChangeRequiresAReload() {
        // This first lookup loads the data for the current language. Changing the language
        // afterwards must flag that loaded data as needing a reload.
        ConfigStore.getString("tx_merciapps_select");
        AppInfo.setLanguage("fr");
        assertTrue(ConfigStore.isReloadRequired());
    }
}
