/*
 * Carries the stored user profile between screens by flattening it to one JSON string:
 * writeToParcel serialises the whole object with Gson, and CREATOR parses that string back. The
 * parcel form is therefore exactly the stored JSON shape. Gson fills the fields through
 * reflection, and the nested Phone, Address and Country types are static, so Gson can build them
 * on their own. There are no setters, and a key absent from the JSON leaves its field null.
 */
package app.model.data.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The signed-in user's profile as stored (DB_USERPROFILES, a JSON array) and read with Gson: the
 * field names are the JSON keys. userId/userKey are the frequent-flyer programme and number the
 * trip list is asked for, token the name that goes with them. It travels in bundles as its JSON
 * text.
 */
public class Passenger implements Parcelable {
    private String userId;
    private String userKey;
    private String token;
    private String firstName;
    private String lastName;
    private String email;
    private String loyaltyCode;
    private String frequentFlyerProgram;
    private String frequentFlyerNumber;
    private String tier;
    private String totalMiles;
    private Phone phone;
    private Address address;
    private Address billingAddress;

    /**
     * Several fields have two accessors, such as firstName and getFirstName, and both return the
     * same field.
     */
    public String userId() { return userId; }
    public String userKey() { return userKey; }
    public String getToken() { return token; }
    public String getFirstName() { return firstName; }
    public String firstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String lastName() { return lastName; }
    public String getEmail() { return email; }
    public String email() { return email; }
    public String loyaltyCode() { return loyaltyCode; }
    public String frequentFlyerProgram() { return frequentFlyerProgram; }
    public String getFrequentFlyerNumber() { return frequentFlyerNumber; }
    public String frequentFlyerNumber() { return frequentFlyerNumber; }
    public String tier() { return tier; }
    public String totalMiles() { return totalMiles; }
    public Phone getPhone() { return phone; }
    public Address getAddress() { return address; }
    public Address getBillingAddress() { return billingAddress; }

    /** A phone number and the code of the country it belongs to. */
    public static class Phone {
        private String number;
        private String countryCode;

        public String getNumber() { return number; }
        public String getCountryCode() { return countryCode; }
    }

    /** A postal address; the home address names its country in countryName, the billing one in country. */
    public static class Address {
        private String line1;
        private String line2;
        private String city;
        private String state;
        private String postCode;
        private String countryName;
        /**
         * country is read from a JSON object with a code and a name, while countryName is a plain
         * string. An address that carries only one of them returns null from the other getter.
         */
        private Country country;

        public String getLine1() { return line1; }
        public String getLine2() { return line2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getPostCode() { return postCode; }
        public String getCountryName() { return countryName; }
        public Country getCountry() { return country; }
    }

    /** A country: its ISO code and name. */
    public static class Country {
        private String code;
        private String name;

        public String getCode() { return code; }
        public String getName() { return name; }
    }

    @Override
    public int describeContents() {
        // The parcel holds only a string, so it describes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds a single string, so createFromParcel must read back exactly one string.
        // Gson leaves out null fields by default, and they come back null on reading.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel source) {
            // Text that is not valid Passenger JSON makes Gson throw here, while the parcel is
            // being read.
            return new Gson().fromJson(source.readString(), Passenger.class);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
