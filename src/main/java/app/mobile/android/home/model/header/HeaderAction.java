/*
 * Gson target for the header object inside a web page's header JSON. The annotations map the keys
 * backButtonForApp and cancelButtonForApp, and id, onto the field names used here.
 */
package app.mobile.android.home.model.header;

import com.google.gson.annotations.SerializedName;

/**
 * The "header" a web page asks for: its title, the page's code ("id"), whether the back and close
 * buttons show and whether the header is hidden. Absent flags are null.
 */
public class HeaderAction {
    private String title;
    @SerializedName("id")
    private String pageCode;
    @SerializedName("backButtonForApp")
    private Boolean showBack;
    @SerializedName("cancelButtonForApp")
    private Boolean showClose;
    private Boolean hidden;

    public String getTitle() { return title; }
    public String getPageCode() { return pageCode; }
    /**
     * Returns null when the key was absent from the JSON, and unboxing that null into a boolean
     * throws a NullPointerException.
     */
    public Boolean getShowBack() { return showBack; }
    public Boolean getShowClose() { return showClose; }
    public Boolean getHidden() { return hidden; }
}
