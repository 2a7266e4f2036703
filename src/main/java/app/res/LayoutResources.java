/*
 * Re-exports two uikit layout ids as constants of this module; the private constructor prevents
 * instances.
 */
package app.res;

/** The layouts of the page header and the tab view pager (R.layout of the uikit). */
public final class LayoutResources {
    public static final int layout_mdp_page_header = com.dalrotia.mdp.uikit.R.layout.layout_mdp_page_header;
    public static final int tab_viewpager = com.dalrotia.mdp.uikit.R.layout.tab_viewpager;

    private LayoutResources() {
    }
}
