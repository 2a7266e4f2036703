/*
 * Immutable pair of a display title and an arbitrary payload; TabSelectorView's adapter shows only
 * the title.
 */
package com.dalrotia.mdp.uikit.tabselector;

/**
 * One entry of a TabSelectorView: the shown title and the value it stands for.
 */
public final class TabItem {
    private final String title;
    private final Object data;

    public TabItem(String title, Object data) {
        this.title = title;
        this.data = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Object getData() {
        return this.data;
    }
}
