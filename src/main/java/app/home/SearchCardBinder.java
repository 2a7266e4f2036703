/*
 * Binds one recent search to its card: the city pair, a departure date string, the passenger count
 * and the fare family name. Non-one-way trips get their return date appended to the departure
 * date. Each method is independent and checks both arguments for null first, so they can be called
 * in any order.
 */
package app.home;

import android.view.View;

import app.base.config.LocalizedStrings;
import app.core.util.AppVersionUtils;
import com.example.app.reduxAppStore.models.search.CabinClass;
import com.example.app.reduxAppStore.models.search.CalendarData;
import com.example.app.reduxAppStore.models.search.SearchData;

import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.DHPRecentCard;

import kotlin.jvm.internal.Intrinsics;

public final class SearchCardBinder {
    public static final void bindCities(DHPRecentCard dHPRecentCard, SearchData searchData) {
        Intrinsics.checkParameterIsNotNull(dHPRecentCard, "searchCard");
        Intrinsics.checkParameterIsNotNull(searchData, "data");
        dHPRecentCard.getDhpSourceCityText().setText(searchData.getCityPair().getSourceCity());
        dHPRecentCard.getDhpDestinationCityText().setText(searchData.getCityPair().getDestinationCity());
    }

    public static final void bindJourneyDate(DHPRecentCard dHPRecentCard, SearchData searchData) {
        Intrinsics.checkParameterIsNotNull(dHPRecentCard, "searchCard");
        Intrinsics.checkParameterIsNotNull(searchData, "data");
        // Dates are written as day, month and year separated by spaces. The return part needs both
        // a non-empty return day and a trip type other than "O", so a round trip with an empty
        // return day shows only the departure part.
        CalendarData calendarData = searchData.getCalendarData();
        String str = calendarData.getDepartureDay() + " " + calendarData.getDepartureMonth() + " " + calendarData.getDepartureYear();
        // The return date is only shown for searches that are not one-way ("O").
        if (((calendarData.getReturnDay().length() > 0 ? 1 : 0) == 0 || Intrinsics.areEqual(calendarData.getTripType(), "O")) ? false : true) {
            // The return part is appended after " - ", so both dates appear as "departure -
            // return" on one line.
            str = str + " - " + calendarData.getReturnDay() + " " + calendarData.getReturnMonth() + " " + calendarData.getReturnYear();
        }
        dHPRecentCard.getJourneyDateDetailsText().setText(str);
    }

    public static final void bindPaxCount(DHPRecentCard dHPRecentCard, SearchData searchData) {
        Intrinsics.checkParameterIsNotNull(dHPRecentCard, "searchCard");
        Intrinsics.checkParameterIsNotNull(searchData, "data");
        // The passenger count is turned into text with String.valueOf before it is set on the
        // view.
        dHPRecentCard.getPaxCount().setText(String.valueOf(searchData.getPassengerInfo().getCount()));
    }

    public static final void bindFareFamily(DHPRecentCard dHPRecentCard, SearchData searchData) {
        Intrinsics.checkParameterIsNotNull(dHPRecentCard, "searchCard");
        Intrinsics.checkParameterIsNotNull(searchData, "data");
        CabinClass cabinClass = searchData.getCabinClass();
        // When appHideCabinClass is enabled, the fare family and its separator are hidden and no
        // fare text is set.
        if (AppVersionUtils.isEnabled(LocalizedStrings.Companion.getConfig("appHideCabinClass"))) {
            dHPRecentCard.getFareFamilyText().setVisibility(View.GONE);
            dHPRecentCard.getVerticalSeparator2().setVisibility(View.GONE);
            return;
        }
        // Reached only when the flag is off. Only the fare text is set here, and nothing in this
        // method makes the hidden views visible again, so a card hidden earlier stays hidden.
        dHPRecentCard.getFareFamilyText().setText(cabinClass.getFareFamily().getName());
    }
}
