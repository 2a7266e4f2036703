/*
 * A plain mutable holder. getType and getValue return code and getLabel returns title, so one
 * field answers to each name callers use. isSelected starts false and index starts at 0.
 */
package shared.app.core.data.model.tab;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One tab of a tab row: its code (the trip type "R"/"O" on the search page), its title, whether
 * it is selected, an optional second line and its position in the row.
 */
public class TabViewObject {
    private String code;
    private String title;
    private boolean isSelected;
    /**
     * Starts empty rather than null, so reading it needs no null check unless a caller sets null.
     */
    private String additionalText = "";
    private int index;

    public TabViewObject(String code, String title) {
        this.code = code;
        this.title = title;
    }

    /** For Java callers: bit 1 of mask gives code its default, null. */
    public TabViewObject(String code, String title, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 or 3 makes code null whatever was passed, and mask 0 or 2 keeps it.
        // title always passes through.
        this((mask & 1) != 0 ? null : code, title);
    }

    public String getCode() { return code; }
    public String getType() { return code; }
    public String getValue() { return code; }
    public String getTitle() { return title; }
    public String getLabel() { return title; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { this.isSelected = selected; }
    public String getAdditionalText() { return additionalText; }
    public void setAdditionalText(String additionalText) { this.additionalText = additionalText; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
