/*
 * Holds a stored pass as Gson reads it. It parcels itself by writing its whole JSON text as one
 * string and reads that string back the same way. Because Gson serialises the runtime class, a
 * subclass's own fields go into the parcel too. A subclass still needs its own CREATOR to come
 * back as itself.
 */
package redux.models.boardingpass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One row of the stored check-in boarding passes (DB_SSCI_BOARDINGPASS), read with Gson: the field
 * names are the JSON keys. departureDate is "ddMMMyyyy HHmm", arrivalDate "yyyy-MM-dd'T'HH:mm:ss",
 * timestamp the departure in epoch milliseconds, qrCode base64 image data; skList and voucherList
 * are comma-separated codes. It travels in bundles as its JSON text.
 */
public class BoardingPass implements Parcelable {
    /**
     * Field names must match the stored JSON keys, because a renamed field stays null for rows
     * already stored. timestamp is a boxed Long, so a row without it gives null, not zero.
     */
    private Long timestamp;
    private String imageCode;
    private String pnr;
    private String firstName;
    private String lastName;
    private String flightNumber;
    private String operatingCarrierCode;
    private String operatingCarrierName;
    private String departureDate;
    private String arrivalDate;
    private String srcCity;
    private String destCity;
    private String srcAirport;
    private String destAirport;
    private String terminal;
    private String gate;
    private String seat;
    private String cabin;
    private String cabinClass;
    private String boardingGroup;
    private String sequenceNumber;
    private String eTicketNumber;
    private String frequentFlyerNumber;
    private String qrCode;
    private String skList;
    private String voucherList;
    /**
     * Gson builds the object through the no-argument constructor, so a row without a passengers
     * key keeps this empty list.
     */
    private ArrayList<PassengerBoardingPass> passengers = new ArrayList<>();

    public Long getTimestamp() { return timestamp; }
    public String getImageCode() { return imageCode; }
    public String getPnr() { return pnr; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getFlightNumber() { return flightNumber; }
    public String getOperatingCarrierCode() { return operatingCarrierCode; }
    public String getOperatingCarrierName() { return operatingCarrierName; }
    public String getDepartureDate() { return departureDate; }
    public String getArrivalDate() { return arrivalDate; }
    public String getSrcCity() { return srcCity; }
    public String getDestCity() { return destCity; }
    public String getSrcAirport() { return srcAirport; }
    public String getDestAirport() { return destAirport; }
    public String getTerminal() { return terminal; }
    public String getGate() { return gate; }
    public String getSeat() { return seat; }
    public String getCabin() { return cabin; }
    public String getCabinClass() { return cabinClass; }
    public String getBoardingGroup() { return boardingGroup; }
    public String getSequenceNumber() { return sequenceNumber; }
    public String getETicketNumber() { return eTicketNumber; }
    public String getFrequentFlyerNumber() { return frequentFlyerNumber; }
    public String getQrCode() { return qrCode; }
    public String getSkList() { return skList; }
    public String getVoucherList() { return voucherList; }
    /**
     * Returns the live list, not a copy, so changes made by the caller alter this pass.
     */
    public ArrayList<PassengerBoardingPass> getPassengers() { return passengers; }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, only one string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Makes a new Gson on each call. The parcel holds exactly one string, and createFromParcel
        // must read exactly that string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BoardingPass> CREATOR = new Creator<BoardingPass>() {
        @Override
        public BoardingPass createFromParcel(Parcel source) {
            // Returns a BoardingPass even when the JSON came from a subclass; Gson then ignores
            // the subclass's fields.
            return new Gson().fromJson(source.readString(), BoardingPass.class);
        }

        @Override
        public BoardingPass[] newArray(int size) {
            return new BoardingPass[size];
        }
    };
}
