/*
 * Builds an AvailabilityData from the search form, the app locale and config values, and passes it
 * to AvailabilityParams.loadAvailability. The only state is the subscribed flag: subscribe() and
 * unsubscribe() toggle it, and the result callback checks it when the result arrives.
 */
package app.search.dx

import android.content.Context
import app.availability.params.AvailabilityParams
import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
import app.mobile.android.home.redux.actions.ProgressEvent
import app.model.availability.AvailabilityData
import com.dalrotia.mdp.appState.state.AppState
import com.dalrotia.mdp.shared.info.AppInfo
import com.example.app.reduxAppStore.models.availability.AvailabilityResult
import com.example.app.reduxAppStore.models.search.SearchData
import org.json.JSONObject
import org.rekotlin.Store

/**
 * One availability search of the search page: turns the form's SearchData into the booking
 * engine's request (AvailabilityParams) and hands on the page to open. Results that arrive after
 * unsubscribe() are dropped.
 */
class SearchLauncher(private val store: Store<AppState>, context: Context) {
    private var subscribed = false

    fun subscribe() {
        subscribed = true
    }

    fun unsubscribe() {
        subscribed = false
    }

    /** With allowCustomMkt the point of sale is the country the user chose, else the configured one. */
    fun startSearch(
        searchData: SearchData,
        allowCustomMkt: Boolean,
        onSuccess: (AvailabilityResult) -> Unit,
        onError: (String) -> Unit
    ) {
        // The progress event is sent before anything can fail, so it is dispatched even when
        // building the request throws.
        store.dispatch(ProgressEvent(true))
        try {
            val pointOfSale = if (allowCustomMkt) AppInfo.getCountry() else ConfigStore.getValue("defaultCountryCode")
            val defaultCabin = ConfigStore.getValue("defaultCabinClass")
            // The arguments are positional, in AvailabilityData's field order. For example, a form
            // with no cabin chosen and a defaultCabinClass of "Y" gives cabinCode "Y" and
            // defaultCabin "Y". Null promo and corporate codes become "".
            val data = AvailabilityData(
                pointOfSale, AppInfo.getLanguage().uppercase(), searchData.tabs.selectedTab.type,
                searchData.airportData.depCode, searchData.airportData.arrCode,
                searchData.calendarData.startMillis, searchData.calendarData.endMillis,
                searchData.optionOne.checked, FLEX_DAYS,
                AppVersionUtils.toBoolean(ConfigStore.getValue("showCabinClass")), ConfigStore.getValue("defaultCFF"),
                searchData.cabin.item?.code ?: defaultCabin, defaultCabin,
                searchData.passengers, false, searchData.promoCode ?: "", searchData.corporateCode ?: "",
                ConfigStore.getValue("siteCode"), "", ConfigStore.getValue("AIRLINE_CODE"), "", ""
            )
            AvailabilityParams.loadAvailability(
                ConfigStore.getString("tx_merci_text_booking_search"), "DX", data, JSONObject()
            ) { result ->
                if (subscribed) onSuccess(result)
            }
        } catch (e: RuntimeException) {
            onError(e.toString())
        }
    }

    private companion object {
        /** Days either side of each date searched when flexible dates are on. */
        const val FLEX_DAYS = "3"
    }
}
