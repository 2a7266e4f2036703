/*
 * A read-only pair filled by Gson from the passengers array. With no constructor arguments or
 * setters, only deserialisation sets its two fields.
 */
package redux.models.boardingpass;

/** One passenger entry of a stored boarding pass (the "passengers" of a DB_SSCI_BOARDINGPASS row). */
public class PassengerBoardingPass {
    private String bookingReference;
    private String passengerId;

    public String getBookingReference() { return bookingReference; }
    public String getPassengerId() { return passengerId; }
}
