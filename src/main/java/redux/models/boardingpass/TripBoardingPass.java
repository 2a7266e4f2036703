/*
 * from copies a BoardingPass by writing it to JSON and parsing that text as this subclass, then
 * sets the two extra fields. The copy shares no objects with the original, its passengers
 * included.
 */
package redux.models.boardingpass;

import android.os.Parcel;

import com.google.gson.Gson;

/**
 * A boarding pass picked for one trip, as handed to the boarding pass screen ("boardingPassData"):
 * the stored pass plus its airline code and the flight numbers it covers (comma-separated).
 */
public class TripBoardingPass extends BoardingPass {
    private String airlineCode;
    private String flightNumbers;

    /** A copy of the stored pass for the given airline and flights. */
    public static TripBoardingPass from(BoardingPass pass, String airlineCode, String flightNumbers) {
        Gson gson = new Gson();
        // If pass is already a TripBoardingPass, its own airlineCode and flightNumbers come along,
        // but the next two lines overwrite them.
        TripBoardingPass copy = gson.fromJson(gson.toJson(pass), TripBoardingPass.class);
        copy.airlineCode = airlineCode;
        copy.flightNumbers = flightNumbers;
        return copy;
    }

    public String getAirlineCode() { return airlineCode; }
    public String getFlightNumbers() { return flightNumbers; }

    /**
     * Without this field, unparcelling would find the inherited BoardingPass CREATOR and return a
     * plain BoardingPass without these two fields.
     */
    public static final Creator<TripBoardingPass> CREATOR = new Creator<TripBoardingPass>() {
        @Override
        public TripBoardingPass createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TripBoardingPass.class);
        }

        @Override
        public TripBoardingPass[] newArray(int size) {
            return new TripBoardingPass[size];
        }
    };
}
