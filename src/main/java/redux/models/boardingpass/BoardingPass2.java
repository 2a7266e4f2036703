package redux.models.boardingpass;

import android.os.Parcel;

import com.google.gson.Gson;

/**
 * A boarding pass picked for one trip, as handed to the boarding pass screen ("boardingPassData"):
 * the stored pass plus its airline code and the flight numbers it covers (comma-separated).
 */
public class BoardingPass2 extends BoardingPass {
    private String airlineCode;
    private String flightNumbers;

    /** A copy of the stored pass for the given airline and flights. */
    public static BoardingPass2 from(BoardingPass pass, String airlineCode, String flightNumbers) {
        Gson gson = new Gson();
        BoardingPass2 copy = gson.fromJson(gson.toJson(pass), BoardingPass2.class);
        copy.airlineCode = airlineCode;
        copy.flightNumbers = flightNumbers;
        return copy;
    }

    public String getAirlineCode() { return airlineCode; }
    public String getFlightNumbers() { return flightNumbers; }

    public static final Creator<BoardingPass2> CREATOR = new Creator<BoardingPass2>() {
        @Override
        public BoardingPass2 createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), BoardingPass2.class);
        }

        @Override
        public BoardingPass2[] newArray(int size) {
            return new BoardingPass2[size];
        }
    };
}
