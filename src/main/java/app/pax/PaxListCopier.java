/*
 * Makes a copy of a passenger list in which each element is a new Passenger built from the
 * source's getters, so the returned list shares no Passenger instance with the input.
 */
package app.pax;

import com.mobile.app.data.model.booking.Passenger;

import java.util.ArrayList;

public final class PaxListCopier {

    // Copies each passenger; the mask 512 lets the tenth argument take its default.
    public static final ArrayList<Passenger> copyPaxList(ArrayList<Passenger> arrayList) {
        ArrayList<Passenger> arrayList2 = new ArrayList<>();
        // A null input returns an empty list rather than null.
        if (arrayList != null) {
            for (Passenger passenger : arrayList) {
                arrayList2.add(new Passenger(passenger.getType(), passenger.getTitle(), passenger.getDescription(), passenger.getCount(), passenger.getMinCount(), passenger.getMaxCount(), passenger.getAgeRange(), passenger.isMinReached(), passenger.getLabel(), false, 512, null));
            }
        }
        return arrayList2;
    }
}
