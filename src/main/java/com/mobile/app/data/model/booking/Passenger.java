/*
 * Holds one passenger type's counts and the pax dialog's button state, and carries both through a
 * Parcel. The min and max checks are worked out from count on each call, except for the maxReached
 * flag the dialog sets. Minus availability combines the lock with the minimum. writeToParcel and
 * CREATOR must keep the same order: eight data fields, then four flags written as 0/1 ints.
 */
package com.mobile.app.data.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One passenger type of a search (ADT, CHD, INF…) with how many travel: its title and description,
 * the count allowed (minCount..maxCount), its age range and label. Infants ("INF") have no seat of
 * their own. The pax dialog also keeps here whether its plus button is on, whether it may be
 * chosen and whether its minus button is locked.
 */
public class Passenger implements Parcelable {
    private String type;
    private String title;
    private String description;
    private int count;
    private int minCount;
    private int maxCount;
    private String ageRange;
    private String label;
    /**
     * This flag is set by the dialog and not from count; isMaxReached ORs it with the count check,
     * so once it is true the type reads as full even below maxCount.
     */
    private boolean maxReached;
    /**
     * Field initialisers run in every constructor, so plusEnabled and selectable start true and
     * locked starts false; no constructor takes them as arguments.
     */
    private boolean plusEnabled = true;
    private boolean selectable = true;
    private boolean locked;

    /** For Gson: the dialog flags start as for a new entry. */
    private Passenger() {
    }

    public Passenger(String type, String title, String description, int count, int minCount, int maxCount,
                     String ageRange, boolean minReached, String label, boolean maxReached) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.count = count;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.ageRange = ageRange;
        this.label = label;
        this.maxReached = maxReached;
    }

    /** For Java callers: bit 10 (512) of mask gives maxReached its default, false. */
    public Passenger(String type, String title, String description, int count, int minCount, int maxCount,
                     String ageRange, boolean minReached, String label, boolean maxReached, int mask,
                     DefaultConstructorMarker marker) {
        // Example: mask 512 makes (512 & 512) == 0 false, so maxReached becomes false whatever was
        // passed; mask 0 keeps the passed value.
        this(type, title, description, count, minCount, maxCount, ageRange, minReached, label,
                (mask & 512) == 0 && maxReached);
    }

    public String getType() { return type; }
    public String getTypeCode() { return type; }
    public String type() { return type; }
    public String getTitle() { return title; }
    public String title() { return title; }
    public String getDescription() { return description; }
    public String description() { return description; }
    public int getCount() { return count; }
    public int count() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getMinCount() { return minCount; }
    public int getMaxCount() { return maxCount; }
    public String getAgeRange() { return ageRange; }
    public String getLabel() { return label; }

    /** No fewer may travel: the count is down to minCount. */
    public boolean isMinReached() { return count <= minCount; }

    /** No more may travel: flagged so, or the count is up to a positive maxCount. */
    public boolean isMaxReached() { return maxReached || (maxCount > 0 && count >= maxCount); }
    /** The pax dialog flags every type while the travellers number numOfTravellers or more. */
    public void setMaxReached(boolean maxReached) { this.maxReached = maxReached; }

    /**
     * Every type other than exactly "INF", a null type included, counts as seated, because equals
     * is called on the constant and a null argument compares false.
     */
    public boolean isSeated() { return !"INF".equals(type); }
    public boolean isPlusEnabled() { return plusEnabled; }
    public void setPlusEnabled(boolean plusEnabled) { this.plusEnabled = plusEnabled; }
    /**
     * Example: count 1, minCount 1 and unlocked gives false because the minimum is reached; count
     * 2 with locked true also gives false.
     */
    public boolean isMinusEnabled() { return !locked && !isMinReached(); }
    public boolean isRestricted() { return !selectable; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeInt(minCount);
        dest.writeInt(maxCount);
        dest.writeString(ageRange);
        dest.writeString(label);
        // Booleans are written as ints because CREATOR reads them back with readInt() == 1; any
        // change to the order here must be made there too.
        dest.writeInt(maxReached ? 1 : 0);
        dest.writeInt(plusEnabled ? 1 : 0);
        dest.writeInt(selectable ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel source) {
            // The arguments follow writeToParcel's order; false fills the minReached parameter,
            // which is never written, and the ninth value read is maxReached.
            Passenger passenger = new Passenger(source.readString(), source.readString(), source.readString(),
                    source.readInt(), source.readInt(), source.readInt(), source.readString(),
                    false, source.readString(), source.readInt() == 1);
            // The three dialog flags have no constructor parameter, so they are set on the new
            // object afterwards, in the order they were written.
            passenger.plusEnabled = source.readInt() == 1;
            passenger.selectable = source.readInt() == 1;
            passenger.locked = source.readInt() == 1;
            return passenger;
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
