/*
 * Builds the key/value form parameters for a flight availability search and works out which URL to
 * send them to. The main path is loadAvailability, then buildParamsAsync, then withUserProfile.
 * That path fills one HashMap in a fixed order: base values, shared point-of-sale and locale
 * values, airline values, itinerary legs, date range, cabin or fare family, promo and corporate
 * codes, travellers, and finally raw overrides from the search JSON. Because every step writes
 * with put or putAll, a later step replaces any key an earlier step set. The finished map goes to
 * the callback, possibly after a stored user-profile read. A second entry point builds a smaller
 * market-management variant without the airline values or the JSON overrides.
 */
package app.availability.params;

import android.text.TextUtils;

import app.core.util.AppVersionUtils;
import com.travel.app.base.storage.DatabaseStore;
import app.core.network.AppConstants;
import app.common.config.ConfigStore;
import com.dalrotia.mdp.shared.info.AppInfo;
import app.data.source.config.AirlineConfig;
import app.availability.request.CommonParams;
import app.model.availability.AvailabilityData;
import com.mobile.app.data.model.booking.Passenger;
import com.example.app.reduxAppStore.models.search.PassengerList;
import com.example.app.reduxAppStore.models.availability.AvailabilityResult;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvailabilityParams {

    /**
     * Entry point that checks all five arguments are non-null before anything is built. It wraps
     * the caller's callback with the title, search data, JSON and type in an AvailabilityCallback,
     * which then receives the finished parameter map.
     */
    public static final void loadAvailability(String title,
                                              String type,
                                              AvailabilityData availabilityData,
                                              JSONObject searchJson,
                                              Function1<? super AvailabilityResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(availabilityData, "availabilityData");
        Intrinsics.checkParameterIsNotNull(searchJson, "searchJson");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        buildParamsAsync(availabilityData, searchJson, new AvailabilityCallback(title, availabilityData, searchJson, type, callback));
    }

    /**
     * Fills the map for market management. It differs from appendAvailCommonParams in three ways:
     * it skips AirlineConfig.addAirlineParams, it skips the siteParameters, backendParameters and
     * requestParameters overrides, and it passes addCabinClass as true, so a CABIN_CLASS entry is
     * always written.
     */
    public static final void appendAvailCommonParamsForMarketManagement(AvailabilityData $this$appendAvailCommonParamsForMarketManagement,
                                                   HashMap<String, String> postParamMap,
                                                   JSONObject searchJson) {
        Intrinsics.checkParameterIsNotNull($this$appendAvailCommonParamsForMarketManagement, "$this$appendAvailCommonParamsForMarketManagement");
        Intrinsics.checkParameterIsNotNull(postParamMap, "postParamMap");
        Intrinsics.checkParameterIsNotNull(searchJson, "searchJson");

        CommonParams.appendCommonParams(postParamMap, $this$appendAvailCommonParamsForMarketManagement.getPointOfSale(),
                $this$appendAvailCommonParamsForMarketManagement.getLocale(), AppConstants.RequestManager.getAppVersion());

        appendSearchParams(postParamMap,
                $this$appendAvailCommonParamsForMarketManagement.getTripType(),
                $this$appendAvailCommonParamsForMarketManagement.getDepartureCode(),
                $this$appendAvailCommonParamsForMarketManagement.getArrivalCode(),
                $this$appendAvailCommonParamsForMarketManagement.getDepartureDate(),
                $this$appendAvailCommonParamsForMarketManagement.getReturnDate());

        appendAdditionalParams(postParamMap,
                $this$appendAvailCommonParamsForMarketManagement.isDateRangeEnabled(),
                $this$appendAvailCommonParamsForMarketManagement.getTripType(),
                $this$appendAvailCommonParamsForMarketManagement.getDateRangeValue(),
                $this$appendAvailCommonParamsForMarketManagement.isCabinPreferred(),
                $this$appendAvailCommonParamsForMarketManagement.getDefaultCff(),
                $this$appendAvailCommonParamsForMarketManagement.getCabinCode(),
                $this$appendAvailCommonParamsForMarketManagement.getDefaultCabin(),
                $this$appendAvailCommonParamsForMarketManagement.getPaxData(),
                $this$appendAvailCommonParamsForMarketManagement.isPricingByPax(),
                $this$appendAvailCommonParamsForMarketManagement.getPromoCode(),
                $this$appendAvailCommonParamsForMarketManagement.getCorporateCode(), true);

            // Written last, so any APPV value set by the earlier helpers is replaced with the
            // current app version.
            postParamMap.put("APPV", AppConstants.RequestManager.getAppVersion());

    }


    /**
     * JSONObject.getString throws the checked JSONException, which sneakyThrow rethrows unchanged
     * without a throws clause.
     */
    private static final void putBaseParams(AvailabilityData $this$putBaseParams, HashMap<String, String> postParamMap, JSONObject searchJson) {
        try {
            // A "site" key that is missing or holds an empty string falls back to the site stored
            // on the availability data. This SITE can still be replaced later by a siteParameters,
            // backendParameters or requestParameters entry with the same key.
            if (searchJson.has("site") && !TextUtils.isEmpty(searchJson.getString("site"))) {
                postParamMap.put("SITE", searchJson.getString("site"));
            } else {
                postParamMap.put("SITE", $this$putBaseParams.getSite());
            }
            postParamMap.put("EMBEDDED_TRANSACTION", "FlexPricerAvailability");
            postParamMap.put("EXTERNAL_ID", $this$putBaseParams.getExternalId());
            postParamMap.put("PRICING_TYPE", "O");
            postParamMap.put("DISPLAY_TYPE", "2");
            postParamMap.put("ARRANGE_BY", ConfigStore.Companion.getValue("dxArrangeBy"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }



    /**
     * Returns the URL from the search JSON when it is present and non-empty; otherwise the
     * airline, brand and environment build one.
     */
    public static final String getAvailabilityUrl(AvailabilityData $this$getAvailabilityUrl, JSONObject searchJson) {
        Intrinsics.checkParameterIsNotNull($this$getAvailabilityUrl, "$this$getAvailabilityUrl");
        Intrinsics.checkParameterIsNotNull(searchJson, "searchJson");
        try {
            // getString throws JSONException when "url" is absent. That case is logged and handled
            // the same way as an empty value, by falling through to AirlineConfig.buildUrl.
            if (!TextUtils.isEmpty(searchJson.getString("url"))) {
                String string = searchJson.getString("url");
                Intrinsics.checkExpressionValueIsNotNull((Object)string, "searchJson.getString(\"url\")");
                return string;
            }
        } catch (JSONException e) {
            timber.log.Timber.e(e);
        }
        return AirlineConfig.INSTANCE.buildUrl($this$getAvailabilityUrl.getAirlineCode(), $this$getAvailabilityUrl.getBrand(), $this$getAvailabilityUrl.getEnvironment());
    }

    /**
     * The order of these three calls sets precedence. Base values come first, so the shared params
     * and the JSON overrides in appendAvailCommonParams can replace any of them. The profile step
     * runs only once the map is complete.
     */
    private static final void buildParamsAsync(AvailabilityData $this$buildParamsAsync, JSONObject searchJson, Function1<? super HashMap<String, String>, Unit> callback) {
        final HashMap<String, String> postParamMap = new HashMap<>();
        putBaseParams($this$buildParamsAsync, postParamMap, searchJson);
        appendAvailCommonParams($this$buildParamsAsync, postParamMap, searchJson);
        withUserProfile(postParamMap, callback);
    }




    /**
     * For a guest the callback runs at once, on the calling thread, with the map as built. For a
     * logged-in user the map and callback go to UserProfileCallback along with the stored
     * DB_USERPROFILES_RESPONSE read, so when and how the callback runs then depends on that read.
     */
    public static final void withUserProfile(HashMap<String, String> postParamMap,
                                             Function1<? super HashMap<String, String>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(postParamMap, "postParamMap");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (AppInfo.isUserLoggedIn()) {
            DatabaseStore.INSTANCE.read("DB_USERPROFILES_RESPONSE", new UserProfileCallback(postParamMap, callback));
        } else {
            callback.invoke(postParamMap);
        }
    }

    public static final void appendAvailCommonParams(AvailabilityData $this$appendAvailCommonParams,
                                                     HashMap<String, String> postParamMap,
                                                     JSONObject searchJson) {
        Intrinsics.checkParameterIsNotNull($this$appendAvailCommonParams, "$this$appendAvailCommonParams");
        Intrinsics.checkParameterIsNotNull(postParamMap, "postParamMap");
        Intrinsics.checkParameterIsNotNull(searchJson, "searchJson");

        CommonParams.appendCommonParams(postParamMap,
                $this$appendAvailCommonParams.getPointOfSale(),
                $this$appendAvailCommonParams.getLocale(), AppConstants.RequestManager.getAppVersion());

        AirlineConfig.INSTANCE.addAirlineParams(postParamMap);

        appendSearchParams(postParamMap,
                $this$appendAvailCommonParams.getTripType(),
                $this$appendAvailCommonParams.getDepartureCode(),
                $this$appendAvailCommonParams.getArrivalCode(),
                $this$appendAvailCommonParams.getDepartureDate(),
                $this$appendAvailCommonParams.getReturnDate());

        // The mask 2048 makes the $default bridge pass addCabinClass as false, so this path writes
        // CABIN or COMMERCIAL_FARE_FAMILY_1 but never CABIN_CLASS.
        appendAdditionalParams$default(postParamMap,
                $this$appendAvailCommonParams.isDateRangeEnabled(),
                $this$appendAvailCommonParams.getTripType(),
                $this$appendAvailCommonParams.getDateRangeValue(),
                $this$appendAvailCommonParams.isCabinPreferred(),
                $this$appendAvailCommonParams.getDefaultCff(),
                $this$appendAvailCommonParams.getCabinCode(),
                $this$appendAvailCommonParams.getDefaultCabin(),
                $this$appendAvailCommonParams.getPaxData(),
                $this$appendAvailCommonParams.isPricingByPax(),
                $this$appendAvailCommonParams.getPromoCode(),
                $this$appendAvailCommonParams.getCorporateCode(), false, 2048, null);

        // The three override blocks are merged in this order, so a key in requestParameters beats
        // the same key in backendParameters, which beats siteParameters. All three beat anything
        // built above.
        mergeJsonParams(postParamMap, searchJson, "siteParameters");
        mergeJsonParams(postParamMap, searchJson, "backendParameters");
        mergeJsonParams(postParamMap, searchJson, "requestParameters");

    }

    /**
     * Copies every entry of the JSON value stored under key into the map and returns that same
     * map. It does nothing when the key is absent or its value is empty. A JSONException thrown by
     * the inner getString is logged. Any other throwable from the outer checks is rethrown through
     * sneakyThrow.
     */
    private static final Map<String, String> mergeJsonParams(Map<String, String> $this$mergeJsonParams, JSONObject searchJson, String key) {
        try {
            if (searchJson.has(key) && !TextUtils.isEmpty(searchJson.getString(key))) {
                try {
                    // getString also returns a nested object value as its JSON text, which Gson
                    // then parses into a map. Unparseable text is passed to Timber.e and leaves
                    // the map unchanged.
                    Map map = (Map) new Gson().fromJson(searchJson.getString(key), new PassengerTypeMap().getType());
                    Intrinsics.checkExpressionValueIsNotNull(map, "map");
                    $this$mergeJsonParams.putAll(map);
                } catch (JSONException e) {
                    timber.log.Timber.e(e);
                } catch (JsonSyntaxException e2) {
                    timber.log.Timber.e(e2);
                }
            }
            return $this$mergeJsonParams;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * TRIP_TYPE is always written. Legs are added only for "O" and "R"; any other trip type gets
     * no location or date keys at all. Each date is formatted as yyyyMMdd and then padded with
     * "0000", giving a 12-character value. returnDate is read only for "R", so a one-way caller
     * can pass any value.
     */
    public static final void appendSearchParams(Map<String, String> $this$appendSearchParams,
                                                String tripType,
                                                String depCode,
                                                String arrCode,
                                                long depDate,
                                                long returnDate) {
        Intrinsics.checkParameterIsNotNull($this$appendSearchParams, "$this$appendSearchParams");
        Intrinsics.checkParameterIsNotNull(tripType, "tripType");
        Intrinsics.checkParameterIsNotNull(depCode, "depCode");
        Intrinsics.checkParameterIsNotNull(arrCode, "arrCode");
        $this$appendSearchParams.put("TRIP_TYPE", tripType);
        if (Intrinsics.areEqual((Object)tripType, (Object)"O") || Intrinsics.areEqual((Object)tripType, (Object)"R")) {
            $this$appendSearchParams.put("B_LOCATION_1", depCode);
            $this$appendSearchParams.put("E_LOCATION_1", arrCode);
            $this$appendSearchParams.put("B_DATE_1", DateFormatUtils.formatDate(depDate, "yyyyMMdd") + "0000");
            if (Intrinsics.areEqual((Object) tripType, (Object) "R")) {
                // The return leg reuses the outbound codes swapped: it departs from arrCode and
                // arrives at depCode.
                $this$appendSearchParams.put("B_LOCATION_2", arrCode);
                $this$appendSearchParams.put("E_LOCATION_2", depCode);
                $this$appendSearchParams.put("B_DATE_2", DateFormatUtils.formatDate(returnDate, "yyyyMMdd") + "0000");
            }
        }
    }

    // Bit 2048 of the mask selects the default (false) for addCabinClass
    public static void appendAdditionalParams$default(Map map, boolean dateRangeEnabled, String tripType, String dateRangeValue, boolean cabinPreferred, String defaultCFF, String cabinCode, String defaultCabin, PassengerList paxData, boolean pricingByPax, String promoCode, String corporateCode, boolean addCabinClass, int mask, Object marker) {
        // marker is ignored. Any mask without bit 2048 passes the caller's addCabinClass through
        // unchanged.
        appendAdditionalParams(map, dateRangeEnabled, tripType, dateRangeValue, cabinPreferred, defaultCFF, cabinCode, defaultCabin, paxData, pricingByPax, promoCode, corporateCode, (mask & 2048) != 0 ? false : addCabinClass);
    }

    /**
     * Adds date-range, cabin, promo, corporate and traveller keys. Leg-2 keys appear only when
     * tripType is "R". Promo and corporate keys are skipped when their strings are empty.
     * Traveller keys are merged last, so they replace any TRAVELLER_TYPE_ or HAS_INFANT_ key
     * already in the map.
     */
    public static final void appendAdditionalParams(Map<String, String> $this$appendAdditionalParams, boolean dateRangeEnabled,
                                                    String tripType, String dateRangeValue,
                                                    boolean cabinPreferred, String defaultCFF, String cabinCode, String defaultCabin,
                                                    PassengerList paxData, boolean pricingByPax, String promoCode,
                                                    String corporateCode, boolean addCabinClass) {
        Intrinsics.checkParameterIsNotNull($this$appendAdditionalParams, "$this$appendAdditionalParams");
        Intrinsics.checkParameterIsNotNull(tripType, "tripType");
        Intrinsics.checkParameterIsNotNull(dateRangeValue, "dateRangeValue");
        Intrinsics.checkParameterIsNotNull(defaultCFF, "defaultCFF");
        Intrinsics.checkParameterIsNotNull(cabinCode, "cabinCode");
        Intrinsics.checkParameterIsNotNull(defaultCabin, "defaultCabin");
        Intrinsics.checkParameterIsNotNull(paxData, "paxData");
        Intrinsics.checkParameterIsNotNull(promoCode, "promoCode");
        Intrinsics.checkParameterIsNotNull(corporateCode, "corporateCode");
        $this$appendAdditionalParams.put("DATE_RANGE_QUALIFIER_1", "C");
        if (Intrinsics.areEqual((Object) tripType, (Object) "R")) {
            $this$appendAdditionalParams.put("DATE_RANGE_QUALIFIER_2", "C");
        }
        // When the range is disabled, both legs get "0" instead of dateRangeValue, so the value
        // passed in is ignored.
        if (dateRangeEnabled) {
            $this$appendAdditionalParams.put("DATE_RANGE_VALUE_1", dateRangeValue);
            if (Intrinsics.areEqual((Object) tripType, (Object) "R")) {
                $this$appendAdditionalParams.put("DATE_RANGE_VALUE_2", dateRangeValue);
            }
        } else {
            $this$appendAdditionalParams.put("DATE_RANGE_VALUE_1", "0");
            if (Intrinsics.areEqual((Object) tripType, (Object) "R")) {
                $this$appendAdditionalParams.put("DATE_RANGE_VALUE_2", "0");
            }
        }

        // The appHideCabinClass config flag decides which code is sent. With cabinPreferred true,
        // CABIN gets defaultCabin when the flag is true and cabinCode otherwise. With
        // cabinPreferred false, COMMERCIAL_FARE_FAMILY_1 gets defaultCFF when the flag is true and
        // cabinCode otherwise. Example: flag false, cabinPreferred false, cabinCode "X",
        // defaultCFF "Y" gives COMMERCIAL_FARE_FAMILY_1 = "X".
        boolean hideCabinClass = AppVersionUtils.toBoolean(ConfigStore.Companion.getValue("appHideCabinClass"));
        if (cabinPreferred) {
            if (hideCabinClass) {
                cabinCode = defaultCabin;
            }
            $this$appendAdditionalParams.put("CABIN", cabinCode);
            if (addCabinClass) {
                $this$appendAdditionalParams.put("CABIN_CLASS", cabinCode);
            }
        } else {
            if (!hideCabinClass) {
                defaultCFF = cabinCode;
            }
            $this$appendAdditionalParams.put("COMMERCIAL_FARE_FAMILY_1", defaultCFF);
            if (addCabinClass) {
                $this$appendAdditionalParams.put("CABIN_CLASS", defaultCFF);
            }
        }

        if (promoCode.length() > 0) {
            $this$appendAdditionalParams.put("PROMOCODE", promoCode);
        }

        // A corporate code always adds three keys together: the number itself, fare type "2" and
        // IS_PRICE_BY_INPUT_1 = "TRUE".
        if (corporateCode.length() > 0) {
            $this$appendAdditionalParams.put("LIST_CORPORATE_NUMBER_1_1", corporateCode);
            $this$appendAdditionalParams.put("TYPE_OF_CORPORATE_FARE_1", "2");
            $this$appendAdditionalParams.put("IS_PRICE_BY_INPUT_1", "TRUE");
        }

        $this$appendAdditionalParams.putAll(buildPassengerParams(paxData, pricingByPax));
    }


    /**
     * Builds a new map that numbers travellers in the order their entries appear in the list.
     * Non-infant types share one counter starting at 1 under TRAVELLER_TYPE_n. Infants use their
     * own counter under HAS_INFANT_n. Type codes that match no case add nothing. Example: entries
     * ADT×2, CHD×1, INF×1 with pricingByPax false give TRAVELLER_TYPE_1 = ADT, TRAVELLER_TYPE_2 =
     * ADT, TRAVELLER_TYPE_3 = CHD and HAS_INFANT_1 = TRUE.
     */
    public static final Map<String, String> buildPassengerParams(PassengerList paxData, boolean pricingByPax) {
        Intrinsics.checkParameterIsNotNull(paxData, "paxData");
        int chdCount = 0;
        int infCount = 0;
        int milCount = 0;
        int b15Count = 0;
        int ycdCount = 0;
        int firstCount = 0;
        int stuCount = 0;
        int adultCount = 0;
        int ofwCount = 0;
        int travellerCount = 1;
        int travellerInf = 1;
        HashMap map = new HashMap();
        // Each loop below runs up to the type's running total, not just the current entry's count.
        // Its keys continue from the shared travellerCount, or from travellerInf for infants, both
        // of which carry over between entries.
        for (Passenger pax : paxData.getPassengers()) {
            switch (pax.getTypeCode()) {
                case "ADT":
                    adultCount += pax.getCount();
                    // Adults are delegated so that pricing by passenger can change their type
                    // codes. The returned counter lets the next type continue the numbering.
                    travellerCount = appendTravellerTypes(pricingByPax, adultCount, map, travellerCount);
                    break;
                case "B15":
                    b15Count += pax.getCount();
                    for (int i=0; i<b15Count; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount,"B15");
                        travellerCount++;
                    }
                    break;
                case "CHD":
                    chdCount += pax.getCount();
                    for (int i=0; i<chdCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount, "CHD");
                        travellerCount++;
                    }
                    break;
                case "INF":
                    infCount += pax.getCount();
                    for (int i=0; i<infCount; i++) {
                        map.put("HAS_INFANT_" + travellerInf, "TRUE");
                        travellerInf++;
                    }
                    break;
                case "MIL":
                    milCount += pax.getCount();
                    for (int i=0; i<milCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount,"MIL");
                        travellerCount++;
                    }
                    break;
                case "OFW":
                    ofwCount += pax.getCount();
                    for (int i=0; i<ofwCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount, "OFW");
                        travellerCount++;
                    }
                    break;
                case "STU":
                    stuCount += pax.getCount();
                    for (int i=0; i<stuCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount, "STU");
                        travellerCount++;
                    }
                    break;
                case "YCD":
                    ycdCount += pax.getCount();
                    for (int i=0; i<ycdCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount, "YCD");
                        travellerCount++;
                    }
                    break;
                case "YTH":
                    firstCount += pax.getCount();
                    for (int i=0; i<firstCount; i++) {
                        map.put("TRAVELLER_TYPE_" + travellerCount,"YTH");
                        travellerCount++;
                    }
                    break;
            }
        }
        return map;
    }

    /**
     * Writes adultCount entries from TRAVELLER_TYPE_travellerCount upward and returns the next
     * free number. With pricingByPax and more than one adult, the types alternate CMA, CMP,
     * starting with CMA. For example, 3 adults from 1 give CMA, CMP, CMA and return 4. A single
     * adult, or pricingByPax false, gives plain ADT. Zero adults writes nothing and returns
     * travellerCount unchanged.
     */
    public static final int appendTravellerTypes(boolean pricingByPax, int adultCount,
                                                 HashMap<String, String> passengerMap, int travellerCount) {
        Intrinsics.checkParameterIsNotNull(passengerMap, "passengerMap");
        int count = travellerCount;
        if (pricingByPax && adultCount > 1) {
            int mapCount = 0;
            while (mapCount < adultCount) {
                String type = mapCount % 2 == 0 ? "CMA" : "CMP";
                passengerMap.put("TRAVELLER_TYPE_" + count, type);
                mapCount++;
                count++;
            }
        } else {
            int mapCount = 0;
            while (mapCount < adultCount) {
                passengerMap.put("TRAVELLER_TYPE_" + count, "ADT");
                mapCount++;
                count++;
            }
        }

        return count;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown as it is.
        // The RuntimeException return type lets callers write throw sneakyThrow(...) so that the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
