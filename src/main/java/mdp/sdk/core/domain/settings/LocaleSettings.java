/*
 * Forwards to AppInfo on every call and keeps no copy, so a changed language shows at once.
 */
package mdp.sdk.core.domain.settings;

import com.dalrotia.mdp.shared.info.AppInfo;

/** The app's current language, as request parameters carry it. */
public final class LocaleSettings {
    private LocaleSettings() {
    }

    public static String getLanguage() {
        return AppInfo.getLanguage();
    }
}
