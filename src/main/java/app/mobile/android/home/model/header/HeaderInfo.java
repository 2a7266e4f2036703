/*
 * Middle level of the header JSON; headerAction stays null when pageData has no header key.
 */
package app.mobile.android.home.model.header;

import com.google.gson.annotations.SerializedName;

/** The "pageData" of a web page's header JSON. */
public class HeaderInfo {
    @SerializedName("header")
    private HeaderAction headerAction;

    public HeaderAction getHeaderAction() { return headerAction; }
}
