/*
 * Two flags. Visible is fixed at construction, while checked can change, and both setChecked and
 * setDirectOnly write it.
 */
package com.example.app.reduxAppStore.models.search;

/** The flexible-dates option of a search: whether the page shows it and whether it is on. */
public class FlightOptions {
    /**
     * There is no setter, so visibility is settled when the object is built.
     */
    private boolean visible;
    private boolean checked;

    public FlightOptions(boolean visible, boolean checked) {
        this.visible = visible;
        this.checked = checked;
    }

    public boolean getVisible() { return visible; }
    public boolean getChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public void setDirectOnly(boolean checked) { this.checked = checked; }
}
