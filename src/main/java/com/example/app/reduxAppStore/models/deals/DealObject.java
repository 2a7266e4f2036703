/*
 * Holds a deal with its times as Long epoch ms, turned into Date when read, and tells whether the
 * deal has ended. It parcels itself as Gson JSON that CREATOR parses back. The class keeps its
 * implicit no-argument constructor, so Gson runs the field initializers and lists missing from the
 * JSON stay empty instead of null.
 */
package com.example.app.reduxAppStore.models.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

/**
 * A deal a home card offers ("customDealData"), read with Gson: the trip types ("R"/"O"), route
 * and cabin codes it is for, and its travel period (epoch ms). It travels in bundles as its JSON
 * text.
 */
public class DealObject implements Parcelable {
    private ArrayList<String> tripTypes = new ArrayList<>();
    private String depCode;
    private String arrCode;
    private Long startDate;
    private Long endDate;
    private ArrayList<String> cabins = new ArrayList<>();

    public ArrayList<String> getTripTypes() { return tripTypes; }
    /**
     * Returns the same list object as getTripTypes.
     */
    public ArrayList<String> getAirports() { return tripTypes; }
    public String getDepCode() { return depCode; }
    public String getArrCode() { return arrCode; }
    /**
     * A new Date on every call, so changing it leaves the deal untouched. Returns null when no
     * start is stored.
     */
    public Date getStartDate() { return startDate == null ? null : new Date(startDate); }
    public Date getDate() { return getStartDate(); }
    public Date getEndDate() { return endDate == null ? null : new Date(endDate); }
    public ArrayList<String> getCabins() { return cabins; }

    /** The deal can still be booked: its period has not ended (one without an end never ends). */
    public boolean isValid() {
        // Compared with the device clock in epoch ms, and an end equal to now still counts. For
        // example, endDate 1000 gives true at clock 1000 and false at 1001.
        return endDate == null || endDate >= System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one string, so only CREATOR's Gson parse can read it back.
        // The flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DealObject> CREATOR = new Creator<DealObject>() {
        @Override
        public DealObject createFromParcel(Parcel source) {
            // A null string read from the parcel makes fromJson return null.
            return new Gson().fromJson(source.readString(), DealObject.class);
        }

        @Override
        public DealObject[] newArray(int size) {
            return new DealObject[size];
        }
    };
}
