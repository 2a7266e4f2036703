/*
 * A mutable airport record with a setter for every field. active starts true, so a new AirportInfo
 * counts as active until setActive(false) is called.
 */
package app.search.model;

/** An airport of the airport list: its name, its code and whether routes are sold from it. */
public class AirportInfo {
    private String name;
    private String code;
    private boolean active = true;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
