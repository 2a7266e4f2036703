/*
 * Holds, unchanged after construction, every value one availability request needs: all 22 fields
 * are final and set once by the constructor, and each getter returns its field as stored.
 * SearchLauncher builds one from the search form and the config, then passes it to
 * AvailabilityParams.loadAvailability. Nothing here checks or defaults a value, so nulls and empty
 * strings reach the request as given.
 */
package app.model.availability;

import com.example.app.reduxAppStore.models.search.PassengerList;

/**
 * What an availability search asks the booking engine for: site and locale, trip type, route and
 * dates (epoch ms), date range, cabin or fare family, travellers, promotion and corporate codes,
 * and the airline's site, brand and environment.
 */
public class AvailabilityData {
    private final String pointOfSale;
    private final String locale;
    private final String tripType;
    private final String departureCode;
    private final String arrivalCode;
    /**
     * returnDate comes from calendarData.endMillis in SearchLauncher whatever tripType is.
     */
    private final long departureDate;
    private final long returnDate;
    private final boolean dateRangeEnabled;
    /**
     * SearchLauncher passes its FLEX_DAYS text "3" here, while dateRangeEnabled follows the form's
     * flexible-dates option, so a value is present even when the range is off.
     */
    private final String dateRangeValue;
    private final boolean cabinPreferred;
    private final String defaultCff;
    /**
     * cabinCode is the form's chosen cabin, or the configured default when none is chosen;
     * defaultCabin always gets that default, so the two can hold the same code.
     */
    private final String cabinCode;
    private final String defaultCabin;
    /**
     * This is the PassengerList object the caller passed, and getPaxData returns it without a
     * copy, so later changes to it show here.
     */
    private final PassengerList paxData;
    private final boolean pricingByPax;
    private final String promoCode;
    private final String corporateCode;
    private final String site;
    private final String externalId;
    private final String airlineCode;
    private final String brand;
    private final String environment;

    /**
     * The constructor takes 22 positional parameters, many of them a String next to a String. A
     * swapped pair such as departureCode and arrivalCode still compiles, so keep callers in the
     * field order when adding or moving one.
     */
    public AvailabilityData(String pointOfSale, String locale, String tripType, String departureCode, String arrivalCode,
                            long departureDate, long returnDate, boolean dateRangeEnabled, String dateRangeValue,
                            boolean cabinPreferred, String defaultCff, String cabinCode, String defaultCabin,
                            PassengerList paxData, boolean pricingByPax, String promoCode, String corporateCode,
                            String site, String externalId, String airlineCode, String brand, String environment) {
        this.pointOfSale = pointOfSale;
        // SearchLauncher passes the upper-cased app language here, so "en" becomes "EN".
        this.locale = locale;
        this.tripType = tripType;
        this.departureCode = departureCode;
        this.arrivalCode = arrivalCode;
        this.departureDate = departureDate;
        this.returnDate = returnDate;
        this.dateRangeEnabled = dateRangeEnabled;
        this.dateRangeValue = dateRangeValue;
        this.cabinPreferred = cabinPreferred;
        this.defaultCff = defaultCff;
        this.cabinCode = cabinCode;
        this.defaultCabin = defaultCabin;
        this.paxData = paxData;
        this.pricingByPax = pricingByPax;
        this.promoCode = promoCode;
        this.corporateCode = corporateCode;
        this.site = site;
        this.externalId = externalId;
        this.airlineCode = airlineCode;
        this.brand = brand;
        this.environment = environment;
    }

    public String getPointOfSale() { return pointOfSale; }
    public String getLocale() { return locale; }
    public String getTripType() { return tripType; }
    public String getDepartureCode() { return departureCode; }
    public String getArrivalCode() { return arrivalCode; }
    public long getDepartureDate() { return departureDate; }
    public long getReturnDate() { return returnDate; }
    public boolean isDateRangeEnabled() { return dateRangeEnabled; }
    public String getDateRangeValue() { return dateRangeValue; }
    public boolean isCabinPreferred() { return cabinPreferred; }
    public String getDefaultCff() { return defaultCff; }
    public String getCabinCode() { return cabinCode; }
    public String getDefaultCabin() { return defaultCabin; }
    public PassengerList getPaxData() { return paxData; }
    public boolean isPricingByPax() { return pricingByPax; }
    public String getPromoCode() { return promoCode; }
    public String getCorporateCode() { return corporateCode; }
    public String getSite() { return site; }
    public String getExternalId() { return externalId; }
    public String getAirlineCode() { return airlineCode; }
    public String getBrand() { return brand; }
    public String getEnvironment() { return environment; }
}
