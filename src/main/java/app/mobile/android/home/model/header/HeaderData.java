/*
 * Outermost Gson target of the header JSON; headerInfo stays null when the pageData key is absent.
 */
package app.mobile.android.home.model.header;

import com.google.gson.annotations.SerializedName;

/** The header JSON a web page sends: {"pageData": {"header": {…}}}. */
public class HeaderData {
    @SerializedName("pageData")
    private HeaderInfo headerInfo;

    public HeaderInfo getHeaderInfo() { return headerInfo; }
}
