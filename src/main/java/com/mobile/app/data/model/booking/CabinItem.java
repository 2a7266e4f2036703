/*
 * Moves a cabin class between Android components as a Parcelable: writeToParcel writes the code
 * and then the name, and CREATOR reads the two strings back in that order.
 */
package com.mobile.app.data.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

/** One cabin class a search can ask for: its booking code and its display name. */
public class CabinItem implements Parcelable {
    private String code;
    private String name;

    public CabinItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() { return code; }
    public String getName() { return name; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<CabinItem> CREATOR = new Creator<CabinItem>() {
        @Override
        public CabinItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString becomes the code and
            // the second the name, matching the write order.
            return new CabinItem(source.readString(), source.readString());
        }

        @Override
        public CabinItem[] newArray(int size) {
            return new CabinItem[size];
        }
    };
}
