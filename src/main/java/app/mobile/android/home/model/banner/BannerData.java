/*
 * Immutable banner content in which every field may be null. A change makes a new instance through
 * copy$default or BannerHelper.update instead of setting fields. BannerData defines no equals, so
 * two banners are equal only when they are the same object.
 */
package app.mobile.android.home.model.banner;

/** A message banner: title and message, its kind, icon, and the label and URL of its action. */
public class BannerData {
    private final String title;
    private final String message;
    private final String type;
    private final String icon;
    private final String actionLabel;
    private final String actionUrl;

    public BannerData(String title, String message, String type, String icon, String actionLabel, String actionUrl) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.icon = icon;
        this.actionLabel = actionLabel;
        this.actionUrl = actionUrl;
    }

    /** For Java callers: each bit set in mask gives that parameter its default, null. */
    public BannerData(String title, String message, String type, String icon, String actionLabel, String actionUrl,
                      int mask, Object marker) {
        // Mask 33 (bits 1 and 32) gives a null title and a null action URL and keeps the other
        // four arguments.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : type,
                (mask & 8) != 0 ? null : icon, (mask & 16) != 0 ? null : actionLabel, (mask & 32) != 0 ? null : actionUrl);
    }

    /**
     * An all-null banner; BannerState falls back to it when it is given none or when bit 1 of its
     * mask is set.
     */
    public BannerData() {
        this(null, null, null, null, null, null);
    }

    /** A copy; each bit set in mask keeps that field of banner instead of the value given. */
    public static BannerData copy$default(BannerData banner, String title, String message, String type, String icon,
                                          String actionLabel, String actionUrl, int mask, Object marker) {
        // Mask 0 takes nothing from banner and every field from the arguments; mask 63 returns a
        // new banner with the same contents as banner.
        return new BannerData((mask & 1) != 0 ? banner.title : title, (mask & 2) != 0 ? banner.message : message,
                (mask & 4) != 0 ? banner.type : type, (mask & 8) != 0 ? banner.icon : icon,
                (mask & 16) != 0 ? banner.actionLabel : actionLabel, (mask & 32) != 0 ? banner.actionUrl : actionUrl);
    }

    /**
     * Only getters exist over final fields, so a banner never changes after construction.
     */
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getType() { return type; }
    public String getIcon() { return icon; }
    public String getActionLabel() { return actionLabel; }
    public String getActionUrl() { return actionUrl; }
}
