package app.res;

public final class LayoutIds {
    /**
     * This value, 2131558400, lies above every ViewIds entry, whose largest is 2131231523, so it
     * never equals a view id here. Like those, it is inlined into callers at compile time.
     */
    public static final int interstitial_loader = 2131558400;

    // The tab view's layouts (R.layout of the uikit).
    public static final int tab_view = com.dalrotia.mdp.uikit.R.layout.tab_view;
    public static final int custom_tab = com.dalrotia.mdp.uikit.R.layout.custom_tab;

    // The search page and its cabin and passenger dialogs (R.layout of the app).
    public static final int layout_cabin_dialog = com.dalrotia.mercimdp.R.layout.layout_cabin_dialog;
    public static final int layout_cabin_item = com.dalrotia.mercimdp.R.layout.layout_cabin_item;
    public static final int layout_pax_dialog = com.dalrotia.mercimdp.R.layout.layout_pax_dialog;
    public static final int layout_search_page = com.dalrotia.mercimdp.R.layout.layout_search_page;
}
