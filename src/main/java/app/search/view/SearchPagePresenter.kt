/*
 * Drives a flight search screen by filling the views of a SearchScreenView from a SearchData and
 * wiring its airport, date, passenger, cabin and recent-search pickers. Each picker is a dialog
 * shown with a request code from 2 to 8. onActivityResult turns its result into calls on the
 * RouteSearchPresenter held in recentSearchList, which reports changed data back through the
 * listeners registered in observeSearchState, and those lead to bindSearchData. restoreState is
 * the entry point: it registers those listeners, builds the loading overlay and CoreUtils,
 * restores data from the Bundle or SharedPreferences, then calls initViews. A search runs only
 * when both airports are chosen, the promo code passes when enabled and a network is connected.
 * After a result arrives the search is written to SharedPreferences for the next restore.
 */
package app.search.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.calendar.view.CalendarDialog
import app.common.config.ConfigStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.common.style.FontUtils
import app.core.util.AppVersionUtils
import app.common.util.ext.DimensionResolver
import app.data.domain.event.SearchTimestampEvent
import app.home.state.RecentSearchResult
import app.search.model.AirportInfo
import com.example.app.reduxAppStore.models.availability.AvailabilityResult
import app.core.navigation.FragmentCallbacks
import com.example.app.reduxAppStore.models.deals.DealObject
import com.example.app.reduxAppStore.models.search.AirportData
import com.mobile.app.data.model.booking.CabinItem
import com.example.app.reduxAppStore.models.search.CalendarData
import com.mobile.app.data.model.booking.Passenger
import com.example.app.reduxAppStore.models.search.SearchData
import shared.app.core.data.model.tab.TabViewObject
import com.dalrotia.mdp.shared.info.AppInfo
import app.search.api.RouteRestrictionApi
import app.data.source.config.AirlineConfig
import app.data.source.mapping.AirportParser
import app.data.source.mapping.CabinOptions
import app.bus.EventBus
import app.bus.post
import app.search.isPresent
import app.search.populateAirportSelector
import app.search.showToast
import app.search.R
import app.cabin.CabinDialogFragment
import app.pax.PaxDialogFragment
import app.search.recent.RecentSearchDialog
import app.search.route.RouteSearchPresenter
import app.search.state.booking.BookingState
import app.core.common.ui.loading.LoadingOverlay
import app.widget.drawable.ButtonBackground
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoreUtils
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.ViewUtils
import com.dalrotia.mdp.uikit.airportselector.AirportSelector as AirportSelectorView
import com.dalrotia.mdp.uikit.autocomplete.AutocompleteDialog
import es.dmoral.toasty.Toasty
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern

class SearchPagePresenter(context: Context, fragment: Fragment, searchPageInterface: SearchScreenView) {

    /**
     * Marks the next calendar dialog as opened for a recent search or deal. It is set by
     * showCalendarDialog or by request code 7 and is cleared as soon as that dialog is shown.
     */
    private var recentSearchSelected = false
    /**
     * Date picked in the date selector's own picker, in epoch milliseconds; 0 means none yet. The
     * bindRoundTripDates and bindOneWayDate callbacks write it back.
     */
    private var selectedDateMillis: Long = 0
    /**
     * When true, the arrival picker opens by itself once. Request code 4 (a departure was picked)
     * and setAutoOpenArrival set it, and setAirportListeners and setAirportPairListeners clear it
     * after the click.
     */
    private var autoOpenArrival = false
    private var promoCodeEnabled = false
    private var corporateCodeEnabled = false
    /**
     * Becomes true once the user confirms dates (request code 3) and nothing in this class sets it
     * back. While false, a present deal decides whether the date selector shows its empty state.
     */
    private var datesChanged = false
    private var payWithMilesEnabled = false
    /**
     * SharedPreferences keys. saveSearchState writes all five. restoreState, hasCustomDeal,
     * hasSavedRecentSearch, bindPassengerField and the date binders read them back.
     */
    private val customDealKey = "CUSTOM_DEAL_OBJECT"
    private val travelDatesKey = "TRAVEL_DATES_SELECTED"
    private val passengersKey = "PASSENGERS"
    private val passengersSelectedKey = "PASSENGERS_SELECTED"
    private val localSearchKey = "LOCAL_SEARCH_DATA"
    /**
     * True until the first passenger-count post in loadAirportData or an arrival pick (request
     * code 5). resetAirportFlow sets it again, so the count is posted once per flow.
     */
    private var airportFlowStart = true
    /**
     * Weak references, so the presenter does not keep the screen alive. Every use goes through
     * get() and silently does nothing once the object has been collected.
     */
    private var contextRef = WeakReference(context)
    private var fragmentRef = WeakReference(fragment)
    private val searchPage = searchPageInterface
    /**
     * Last airports returned by the pickers. A running search is cancelled only when a new pick
     * differs from these.
     */
    private var lastDepartureAirport = ""
    private var lastArrivalAirport = ""
    private var bookingState = BookingState()
    private var lastSearchType = ""
    /**
     * Upper bound used both by isValidCode and by the input's LengthFilter. It stays 15 until
     * showPromoCodeInput reads the configured length.
     */
    private var promoCodeMaxLength = 15


    /**
     * An empty text always passes. "PROMO" codes must consist only of A–Z, 0–9, '_' or '-' and be
     * at most promoCodeMaxLength long, so "AB-12" passes and "ab12" fails. Any other type accepts
     * only digits, so "12345" passes and "12A" fails.
     */
    fun isValidCode(text: String, codeType: String): Boolean {
        if (text.isEmpty()) return true
        return when (codeType) {
            "PROMO" -> {
                val isMatch = Pattern.compile("^[A-Z0-9_-]*$").matcher(text).matches()
                isMatch && text.length <= promoCodeMaxLength
            }
            else -> Pattern.compile("^[0-9]*$").matcher(text).matches()
        }
    }

    /**
     * True when a deal was saved as a non-empty string under the deal key. restoreState uses it to
     * decide whether to rebuild the DealObject from JSON.
     */
    fun hasCustomDeal(): Boolean {
        val prefs = AppPreferences.instance.prefs()
        val customDealObjectData = prefs.getString(customDealKey, "") ?: ""
        return customDealObjectData.isNotEmpty()
    }

    fun hasSavedRecentSearch(): Boolean {
        val prefs = AppPreferences.instance.prefs()
        val recentSearchData = prefs.getString(localSearchKey, "") ?: ""
        return recentSearchData.isNotEmpty()
    }

    /**
     * Shows the flexible-dates checkbox only when the data asks for it. Toggling the box forwards
     * the new state to the route presenter rather than editing the data directly.
     */
    private fun bindOptionOne(data: SearchData) {
        val page = searchPage
        if (data.optionOne.visible) {
            page.flexDatesCheckBox.visibility = View.VISIBLE
            page.flexDatesCheckBox.isChecked = data.optionOne.checked
            page.flexDatesCheckBox.setOnCheckedChangeListener { _, isChecked ->
                page.recentSearchList.setFlexibleDates(isChecked)
            }
        } else {
            page.flexDatesCheckBox.visibility = View.GONE
        }
    }

    /**
     * Wires the search button. selectText is the placeholder shown in an airport code that has not
     * been chosen yet.
     */
    private fun bindAirportSelector(data: SearchData) {
        val selectText = ConfigStore.getString("tx_merciapps_select")
        val airportData = data.airportData

        // isAirportUnset returns true only when neither code is the placeholder. Then the promo
        // check and the connectivity check gate the search. Otherwise the missing airports are
        // highlighted and a toast is shown.
        searchPage.actionButton.setOnClickListener {
            if (isAirportUnset(airportData, selectText)) {
                if (isPromoValid()) {
                    searchIfConnected(data)
                }
            } else {
                clearAirportFocus(airportData, selectText)
                showNoAirportSelectedToast()
            }
        }

        // The swap icon can be tapped only when both departure and arrival codes hold real values.
        searchPage.airportSelector.switchIcon.isClickable = isAirportUnset(airportData, selectText)
    }

    /**
     * The tab row is set up only once, while it has no selection listener and the data has tabs.
     * After that, each call only moves the selection to the tab index given by the data.
     */
    private fun bindTabs(data: SearchData) {
        val pageView = searchPage
        val recentSearch = pageView.recentSearchList
        val tabView = pageView.tabView

        // With a deal present, each tab starts selected and is cleared when its label appears in
        // the deal's airports. Without a deal, every tab starts cleared.
        if (tabView.onTabSelected == null && data.tabs.tabs.size > 0) {

            if (isPresent(recentSearch.getDealObject())) {
                data.tabs.tabs.forEach { tab ->
                    tab.isSelected = true
                    val dealObject = recentSearch.getDealObject()
                    if (dealObject?.airports!!.contains(tab.label)) {
                        tab.isSelected = false
                    }
                }
            } else {
                data.tabs.tabs.forEach { tab ->
                    tab.isSelected = false
                }
            }

            tabView.setup(data.tabs.tabs)
            tabView.onTabSelected = { tab -> selectTab(tab) }
        }

        // getTabAt returns null for an index outside the tab layout, in which case no tab is
        // selected.
        val tabItem = tabView.tabLayout.getTabAt(data.tabs.tabType.index)
        tabItem?.select()
    }

    /**
     * Stamps the search with a timestamp event and a fresh UUID, copies the trimmed promo and
     * corporate codes from the inputs into the data, resets the presenter, then starts the search.
     * The same presenter is returned to the caller.
     */
    private fun runSearch(data: SearchData): RouteSearchPresenter {
        val presenter = searchPage.recentSearchList
        val timestamp = System.currentTimeMillis()
        val eventBus = EventBus.getInstance()
        eventBus.post(SearchTimestampEvent(timestamp))
        data.id = UUID.randomUUID().toString()
        data.promoCode = searchPage.promoCodeInput.textInputEditText.text.toString().trim()
        data.corporateCode = searchPage.corporateCodeInput.textInputEditText.text.toString().trim()

        // Deal state is cleared only when no deal is present. The general search state is reset on
        // every run.
        if (!isPresent(presenter.getDealObject())) {
            presenter.clearDealState()
        }
        presenter.resetSearchState()

        // Without a live context the search is not started, but the timestamp event has already
        // been posted and the data already changed.
        contextRef.get()?.let { ctx ->
            presenter.performSearch(
                data,
                ctx,
                buildSearchCallback(presenter, data),
                buildAirportCallback()
            )
        }

        return presenter
    }

    /**
     * Applies the named text styles from the style configuration. If the context is gone, nothing
     * is styled.
     */
    private fun applyTextStyles() {
        val page = searchPage
        contextRef.get()?.let { ctx ->
            FontUtils.applyTextStyle(page.subtitleText, "searchHeading2", ctx)
            FontUtils.applyTextStyle(page.headerText, "searchHeading2", ctx)

            FontUtils.applyTextStyle(page.originField.fieldSelectorText, "searchContent2", ctx)
            FontUtils.applyTextStyle(page.destinationField.fieldSelectorText, "searchContent2", ctx)

            FontUtils.applyTextStyle(page.pageHeader.pageHeaderText, "headerText", ctx)

            FontUtils.applyBackgroundStyle(page.scrollView, "pageBg")
        }
    }

    // Hidden WebView that runs dx.preload() from the configured script
    @SuppressLint("SetJavaScriptEnabled")
    private fun preloadWebView() {
        contextRef.get()?.let { ctx ->
            if (AppVersionUtils.parseFlag(AirlineConfig.getValue(ctx, "ENABLE_PRELOAD"))) {
                val hiddenWebView = WebView(ctx)
                val scriptUrl = AirlineConfig.getScriptUrl(ctx)
                val html = "<!DOCTYPE html>" +
                        "<head><script src=$scriptUrl></script>" +
                        "<script>document.addEventListener('DOMContentLoaded', function() {dx.preload();}, false);</script></head>" +
                        "<body></body>"

                with(hiddenWebView.settings) {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                }

                hiddenWebView.clearCache(true)
                hiddenWebView.loadData(html, "text/html; charset=UTF-8", null)
                hiddenWebView.visibility = View.GONE

                // The hidden view is added to the fragment's root so the page loads while the
                // screen is shown. The root view is cast to ViewGroup.
                fragmentRef.get()?.let { fragment ->
                    (fragment.view as ViewGroup).addView(hiddenWebView)
                }
            }
        }
    }

    private fun showCorporateCodeInput() {
        val input = searchPage.corporateCodeInput
        input.visibility = View.VISIBLE
        input.textInputLabel.text = ConfigStore.getString("tx_merciapps_corporate_code")
        val editText = input.textInputEditText
        editText.hint = ConfigStore.getString("tx_merciapps_corporate_code_hint")
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * Labels and hint come from ConfigStore. The IME action is set to Done so the keyboard closes
     * rather than moving on.
     */
    private fun showPromoCodeInput() {
        val input = searchPage.promoCodeInput
        input.visibility = View.VISIBLE
        input.textInputLabel.text = ConfigStore.getString("tx_merciapps_promo_code")
        val editText = input.textInputEditText
        editText.hint = ConfigStore.getString("tx_merciapps_promo_code_hint")
        editText.imeOptions = EditorInfo.IME_ACTION_DONE

        val lengthStr = ConfigStore.getConfig("promoCodeLength")
        // A configured value that does not parse as an integer, such as "abc" or an empty string,
        // falls back to 15. For example "20" gives 20.
        promoCodeMaxLength = lengthStr.toIntOrNull() ?: 15

        // AllCaps upper-cases typed letters, so input like "ab" arrives as "AB" and can satisfy
        // the A–Z class in isValidCode. LengthFilter stops typing past the same limit that
        // validation checks.
        editText.filters = arrayOf(InputFilter.LengthFilter(promoCodeMaxLength), InputFilter.AllCaps())
    }

    /**
     * The third header icon asks the route presenter for recent searches. The answer arrives later
     * as a RecentSearchResult in handleRecentSearchResult.
     */
    private fun bindRecentSearchIcon() {
        val page = searchPage
        page.pageHeader.pageHeaderIcon3.setOnClickListener {
            page.recentSearchList.fetchRecentSearches()
        }
    }

    /**
     * The promo field is validated only when the feature flag read in initViews is on. A disabled
     * field never blocks a search.
     */
    private fun isPromoValid(): Boolean = if (promoCodeEnabled) validatePromoCode() else true

    /**
     * One-time view setup done from restoreState. It fills static texts, hides the icon frames of
     * the passenger and cabin fields and reads the promo-code, corporate-code and pay-with-miles
     * flags.
     */
    fun initViews() {
        val recentSearch = searchPage.recentSearchList

        // The recent-search icon is hidden while a deal is present, since a deal defines the
        // search.
        if (isPresent(recentSearch.getDealObject())) {
            searchPage.pageHeader.pageHeaderIcon3.visibility = View.GONE
        } else {
            val icon = searchPage.pageHeader.pageHeaderIcon3
            icon.visibility = View.VISIBLE
            contextRef.get()?.let { icon.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.img_recent_search)) }
        }

        // Hides the loading overlay half a second after setup. The Handler is bound to the calling
        // thread's Looper, so this must run on a thread with one, normally the main thread.
        Handler().postDelayed({
            showLoading(false)
        }, 500L)

        val page = searchPage
        page.dateSelector.titleView.text = ConfigStore.getString("tx_merci_traveldates")
        page.dateSelector.depDayView.setPadding(DimensionResolver.dpToPx(4).toInt(), 0, 0, 0)
        page.subtitleText.text = ConfigStore.getString("tx_merci_text_booking_passengers")
        page.headerText.text = ConfigStore.getString("tx_merci_text_booking_class")
        showFlexDates(page)
        page.actionButton.text = ConfigStore.getString("tx_merci_text_booking_search")
        page.pageHeader.pageHeaderText.text = ConfigStore.getString("tx_merci_text_booking_index_bookaflight")

        // originField shows the passenger count and destinationField shows the cabin (see
        // bindPassengerField and bindCabinField), so their icons are hidden and the text is
        // centred.
        val passengerField = page.originField
        passengerField.fieldSelectorIconFrame.visibility = View.GONE
        passengerField.fieldSelectorText.gravity = Gravity.CENTER
        val cabinField = page.destinationField
        cabinField.fieldSelectorIconFrame.visibility = View.GONE
        cabinField.fieldSelectorText.gravity = Gravity.CENTER

        // Flags are read only here, so a config change takes effect the next time the screen is
        // restored.
        promoCodeEnabled = AppVersionUtils.parseFlag(ConfigStore.getConfig("enablePromoCode"))
        if (promoCodeEnabled) showPromoCodeInput()

        corporateCodeEnabled = AppVersionUtils.parseFlag(ConfigStore.getConfig("enableCorporateCode"))
        if (corporateCodeEnabled) showCorporateCodeInput()

        bindPayWithMiles(page)
        applyTextStyles()
    }

    @SuppressLint("SetTextI18n")
    private fun bindAirportFields(data: SearchData) {
        val airportData = data.airportData
        val selector = searchPage.airportSelector
        val pageView = searchPage

        applyAirportSelection(airportData, data, pageView)

        // An arrival with both city and code empty is turned into the arrival placeholders, so the
        // selector never shows blank airport text.
        if (airportData.arrivalCity == "" && airportData.arrivalCode == "") {
            resetArrivalAirport(airportData, searchPage)
        }

        populateAirportSelector(airportData, pageView.airportSelector)
        trackAirportSelection(searchPage, airportData)

        // When a deal is present and all four airport fields hold real values, both pickers are
        // replaced with no-op listeners. The deal's route then cannot be changed from the
        // selector.
        if (pageView.recentSearchList.getDealObject() != null &&
            airportData.departureCity != ConfigStore.getString("tx_merciapps_departure") &&
            airportData.departureCode != ConfigStore.getString("tx_merciapps_select") &&
            airportData.arrivalCity != ConfigStore.getString("tx_merciapps_arrival") &&
            airportData.arrivalCode != ConfigStore.getString("tx_merciapps_select")
        ) {
            selector.setOnDepartureSelected { }
            selector.setOnArrivalSelected { }
        }

        // Swapping the two airport views in the selector asks the route presenter to swap the
        // airports in the data as well.
        pageView.airportSelector.setOnViewsSwapped { pageView.recentSearchList.swapAirports() }
    }

    /**
     * Binds the date selector for the current trip type and makes both the selector and its inner
     * view open the calendar dialog with request code 3.
     */
    private fun bindDates(data: SearchData) {
        val calendar = data.calendarData
        val searchType = data.tabs.tabType.value

        lastSearchType = searchType

        if (selectedDateMillis > 0L && searchType != lastSearchType && searchPage.recentSearchList.getDealObject() == null) {
            setTabsClickable(false)
        }

        bindDateForType(data.tabs.tabType.value, calendar)

        // The dialog title depends on the trip type, and the calendar data is read from data when
        // the tap happens, not when the listener is set.
        with(searchPage.dateSelector) {
            setOnClickListener {
                fragmentRef.get()?.let { fragment ->
                    searchPage.fragmentCallbacks?.let { callbacks ->
                        showCalendarDialog(fragment, getDateTypeLabel(data.tabs.tabType.value), data.calendarData, "calendar_dialog", 3, callbacks)
                    }
                }
            }
            dateSelectorView.setOnClickListener {
                fragmentRef.get()?.let { fragment ->
                    searchPage.fragmentCallbacks?.let { callbacks ->
                        showCalendarDialog(fragment, getDateTypeLabel(data.tabs.tabType.value), data.calendarData, "calendar_dialog", 3, callbacks)
                    }
                }
            }

            // With route sales on, the selector is disabled until both airport codes differ from
            // the placeholder, because dates depend on a chosen route.
            if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled"))) {
                commaView.setPadding(0, 0, DimensionResolver.dpToPx(8).toInt(), 0)

                val arrCityText = searchPage.airportSelector.arrivalAirportCode.text.toString()
                val defAirportText = searchPage.airportSelector.departureAirportCode.text.toString()
                val selectText = ConfigStore.getString("tx_merciapps_select")

                if (!isAnyAirportSelected(arrCityText, defAirportText, selectText)) disable() else enable()
            }
        }
    }

    /**
     * Connects the route presenter's four callbacks to this presenter. This must happen before
     * data is restored in restoreState so the later changes reach bindSearchData.
     */
    fun observeSearchState() {
        val page = searchPage

        page.recentSearchList.setOnRecentSearchResult { result -> handleRecentSearchResult(result) }

        page.recentSearchList.setOnSearchDataChanged { data -> bindSearchData(data) }

        page.recentSearchList.setOnFlagChanged { enabled -> setTabsClickable(enabled) }
        page.recentSearchList.setOnRouteSelected { first, second -> setAirportPairListeners(Pair(first, second)) }
    }

    /**
     * Callback for a restricted-route fetch. It expects at least one element, parses the first one
     * into an airport string and passes it on wrapped in a one-element list.
     */
    private fun handlePassengerResult(values: ArrayList<Any?>) {
        if (values[0] != null) {
            val airports = AirportParser.parse(values[0].toString())
            handleDatesResult(arrayListOf<Any?>(airports))
        }
    }

    /**
     * Turns the first element into a string and uses that same string for both halves of the pair,
     * so the departure and arrival pickers get the same data.
     */
    private fun handleDatesResult(values: ArrayList<Any?>) {
        if (values[0] != null) {
            val item1 = values[0].toString()
            val item2 = values[0].toString()
            setAirportPairListeners(Pair(item1, item2))
        }
    }

    /**
     * Runs after a search result arrives. It marks dates and passengers as chosen and stores the
     * passenger count, the deal JSON and the search JSON, which restoreState reads back.
     * Editor.apply writes asynchronously.
     */
    private fun saveSearchState(data: SearchData) {
        val prefs = AppPreferences.instance.prefs()
        prefs.edit().apply {
            putBoolean(travelDatesKey, true)
            putBoolean(passengersSelectedKey, true)
            putString(passengersKey, data.passengers.count.toString())
            putString(customDealKey, JsonUtils.getInstance().toJson(searchPage.recentSearchList.getDealObject()))
            putString(localSearchKey, JsonUtils.getInstance().toJson(data))
            apply()
        }
    }

    /**
     * The returned lambda saves the search first and only then hands the result to ResultHandler.
     * Saved state is therefore present whatever the handler does next.
     */
    private fun buildSearchCallback(
        searchPresenter: RouteSearchPresenter,
        data: SearchData
    ): (AvailabilityResult) -> Unit {
        return { result ->
            saveSearchState(data)
            ResultHandler(this, searchPresenter, data).invoke(result)
        }
    }

    /**
     * Used as the airport callback of performSearch. Its only effect is to hide the loading
     * overlay; the string it receives is ignored.
     */
    private fun buildAirportCallback(): (String) -> Unit {
        return { showLoading(false) }
    }

    /**
     * When the config hides the cabin class, the cabin field disappears and the passenger text is
     * aligned to the start. Otherwise the field is shown only if cabin options exist, and tapping
     * it opens the cabin dialog with request code 6. With no options, visibility is left as it
     * was.
     */
    private fun bindCabinField(data: SearchData) {
        val page = searchPage
        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("appHideCabinClass"))) {
            page.secondaryField.visibility = View.GONE
            page.originField.fieldSelectorText.gravity = Gravity.START
        } else if (!CabinOptions.getOptions().isEmpty()) {
            page.secondaryField.visibility = View.VISIBLE
            page.destinationField.fieldSelectorText.text = data.cabin.item.name
            page.destinationField.setOnClickListener {
                fragmentRef.get()?.let { fragment ->
                    page.fragmentCallbacks?.let { callbacks ->
                        showCabinDialog(fragment, CabinOptions.getOptions(), data.cabin.selectedIndex, "cabin_dialog", 6, callbacks)
                    }
                }
            }
        }
    }

    /**
     * Per-data part of pay-with-miles: it shows the toggle's checked state and forwards changes.
     * bindPayWithMiles handles the static label. Both require the config flag and
     * AppInfo.isMilesEnabled().
     */
    private fun bindMilesToggle(data: SearchData) {
        val page = searchPage
        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("enablePayWithMiles")) && AppInfo.isMilesEnabled()) {
            page.secondaryToggle.visibility = View.VISIBLE
            page.secondaryToggle.isChecked = data.isPayWithMiles
            page.secondaryToggle.setOnCheckedChangeListener { _, isChecked ->
                page.recentSearchList.setPayWithMiles(isChecked)
            }
        } else {
            page.secondaryToggle.visibility = View.GONE
        }
    }

    private fun dismissDialog() {
        searchPage.calendarDialog?.dismiss()
    }

    private fun showFlexDates(page: SearchScreenView) {
        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("displaySearchFlexDates"))) {
            page.flexDatesContainer.visibility = View.VISIBLE
            page.flexDatesCheckBox.background = ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow")
            contextRef.get()?.let { ctx ->
                FontUtils.applyTextStyle(page.flexDatesCheckBox, "searchHeading2", ctx)
            }
            page.flexDatesCheckBox.text = ConfigStore.getString("tx_merci_text_booking_srch_flexibledate")
        } else {
            page.flexDatesContainer.visibility = View.GONE
        }
    }

    /**
     * Starts the route presenter and registers a CoreUtils callback that hides the loading
     * overlay. coreUtils is created in restoreState and is skipped while null.
     */
    fun onResume() {
        searchPage.recentSearchList.onStart()
        searchPage.coreUtils?.register { showLoading(false) }
    }

    /**
     * Stops the route presenter and hides the overlay. The calendar dialog is dismissed only when
     * route sales are enabled.
     */
    fun onPause() {
        searchPage.recentSearchList.onStop()
        searchPage.overlayController?.hide()
        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled"))) {
            dismissDialog()
        }
    }

    private fun showLoading(enabled: Boolean) {
        if (enabled) {
            searchPage.overlayController?.show("Please wait")
        } else {
            searchPage.overlayController?.hide()
        }
    }

    fun setAutoOpenArrival(flag: Boolean) { autoOpenArrival = flag }

    /**
     * Validates the trimmed promo text. The input's error is set or cleared to match, so the
     * message disappears as soon as a valid code is checked.
     */
    private fun validatePromoCode(): Boolean {
        val page = searchPage
        val input = page.promoCodeInput
        val editText = input.textInputEditText
        val queryTrimmed = editText.text.toString().trim()
        val isValid = isValidCode(queryTrimmed, "PROMO")
        if (!isValid) {
            val invalidMsg = ConfigStore.getString("tx_merciapps_promo_code_invalid")
            input.setError(invalidMsg)
            return false
        } else {
            input.clearError()
            return true
        }
    }

    /**
     * Binds round-trip dates ("R"). The date picker is bound only when a route or a state allows
     * dates, and the empty view is shown otherwise.
     */
    private fun bindReturnDate(calendar: CalendarData) {
        val dateSelector = searchPage.dateSelector

        // With route sales on, dates stay empty until both airport codes are chosen. The tabs are
        // re-enabled so the trip type can still change.
        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled"))) {
            val arrivalText = searchPage.airportSelector.arrivalAirportCode.text.toString()
            val departureText = searchPage.airportSelector.departureAirportCode.text.toString()
            val selectText = ConfigStore.getString("tx_merciapps_select")

            val noneSelected = !isAnyAirportSelected(arrivalText, departureText, selectText)

            if (noneSelected) {
                dateSelector.showEmptyView("R")
                setTabsClickable(true)
            } else {
                dateSelector.hideEmptyView("R")
                dateSelector.bindRoundTripDates(selectedDateMillis) { millis -> selectedDateMillis = millis }
            }
        } else {
            // Without route sales, a deal whose dates the user has not changed controls the view.
            // Its dates show only if saveSearchState previously set the travel-dates flag.
            // restoreState clears that flag when the deal comes from the Bundle or when there is
            // no deal.
            val presenter = searchPage.recentSearchList
            val hasDeal = isPresent(presenter.getDealObject()) && !datesChanged

            if (hasDeal) {
                val hasTravelFlag = AppPreferences.instance.prefs().getBoolean(travelDatesKey, false)
                if (hasTravelFlag) {
                    dateSelector.hideEmptyView("R")
                    dateSelector.bindRoundTripDates(selectedDateMillis) { millis -> selectedDateMillis = millis }
                } else {
                    dateSelector.showEmptyView("R")
                    setTabsClickable(true)
                }
            } else {
                // In the normal case the empty view is removed if it was showing, and the picker
                // is bound with the current selection.
                if (dateSelector.emptyView.visibility == View.VISIBLE) {
                    dateSelector.hideEmptyView("R")
                }
                dateSelector.bindRoundTripDates(selectedDateMillis) { millis -> selectedDateMillis = millis }
            }
        }

        // The arrival and departure date texts are always filled from the calendar data, whichever
        // branch ran above.
        dateSelector.arrDateView.text = calendar.day
        dateSelector.arrMonthYearView.text = String.format("%s %s", calendar.month, calendar.year)
        dateSelector.arrDayView.text = calendar.weekday
        dateSelector.depDateView.text = calendar.depDay
        dateSelector.depMonthYearView.text = String.format("%s %s", calendar.depMonth, calendar.depYear)
        dateSelector.depDayView.text = calendar.depWeekday
        dateSelector.titleView.text = ConfigStore.getString("tx_merci_traveldates")

    }

    /**
     * One-way counterpart of bindReturnDate ("O"), with the same route-sale and deal rules. Only
     * the departure date texts are filled.
     */
    private fun bindOutboundDate(calendar: CalendarData) {
        val dateSelector = searchPage.dateSelector

        if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled"))) {
            val arrivalText = searchPage.airportSelector.arrivalAirportCode.text.toString()
            val departureText = searchPage.airportSelector.departureAirportCode.text.toString()
            val selectedLabel = ConfigStore.getString("tx_merciapps_select")

            val anySelected = isAnyAirportSelected(arrivalText, departureText, selectedLabel)

            if (!anySelected) {
                dateSelector.showEmptyView("O")
                setTabsClickable(true)
            } else {
                dateSelector.hideEmptyView("O")
                dateSelector.bindOneWayDate(selectedDateMillis) { millis -> selectedDateMillis = millis }
            }
        } else {
            val searchPresenter = searchPage.recentSearchList
            val hasDeal = isPresent(searchPresenter.getDealObject()) && !datesChanged

            if (hasDeal) {
                val hasSavedDate = AppPreferences.instance.prefs().getBoolean(travelDatesKey, false)
                if (hasSavedDate) {
                    dateSelector.hideEmptyView("O")
                    dateSelector.bindOneWayDate(selectedDateMillis) { millis -> selectedDateMillis = millis }
                } else {
                    dateSelector.showEmptyView("O")
                    setTabsClickable(true)
                }
            } else {
                if (dateSelector.emptyView.visibility == View.VISIBLE) {
                    dateSelector.hideEmptyView("O")
                }
                dateSelector.bindOneWayDate(selectedDateMillis) { millis -> selectedDateMillis = millis }
            }
        }

        // The title uses a separate key from the round-trip title.
        dateSelector.titleView.text = ConfigStore.getString("tx_merci_traveldate")
        dateSelector.depDateView.text = calendar.depDay
        dateSelector.depMonthYearView.text = String.format("%s %s", calendar.depMonth, calendar.depYear)
        dateSelector.depDayView.text = calendar.depWeekday
    }

    /**
     * Static part of pay-with-miles, run once from initViews: it stores the flag and sets the
     * toggle's label and style.
     */
    private fun bindPayWithMiles(page: SearchScreenView) {
        payWithMilesEnabled = AppVersionUtils.parseFlag(ConfigStore.getConfig("enablePayWithMiles"))
        if (payWithMilesEnabled && AppInfo.isMilesEnabled()) {
            page.secondaryToggle.visibility = View.VISIBLE
            page.secondaryToggle.text = ConfigStore.getString("tx_merci_pay_with_miles")
            contextRef.get()?.let { ctx ->
                FontUtils.applyTextStyle(page.secondaryToggle, "searchHeading2", ctx)
            }
        } else {
            page.secondaryToggle.visibility = View.GONE
        }
    }

    /**
     * Used when route restriction is off. The departure picker is wired only when departure data
     * is non-null, while the arrival picker is always wired.
     */
    private fun setAirportListeners(arrivalData: Any?, departureData: Any?) {
        departureData?.let { data ->
            searchPage.airportSelector.setOnDepartureSelected {
                showAirportAutocomplete(data, 4, ConfigStore.getString("tx_merciapps_departure"))
            }
        }
        searchPage.airportSelector.setOnArrivalSelected {
            showAirportAutocomplete(arrivalData, 5, ConfigStore.getString("tx_merciapps_arrival"))
        }
        // Here the arrival picker opens once whatever the data holds, unlike
        // setAirportPairListeners, which requires a non-empty string.
        if (autoOpenArrival) {
            searchPage.airportSelector.arrivalContainer.performClick()
            autoOpenArrival = false
        }
    }

    // The tab views sit two levels below the tab view
    private fun setTabsClickable(clickable: Boolean) {
        val container = searchPage.tabView
        // Both levels are cast to ViewGroup. When either level has no children, no tab changes.
        val level1 = container.getChildAt(0) as ViewGroup
        if (level1.childCount > 0) {
            val level2 = level1.getChildAt(0) as ViewGroup
            if (level2.childCount > 0) {
                for (index in 0 until level2.childCount) {
                    val child = level2.getChildAt(index)
                    child.isClickable = clickable
                }
            }
        }
    }

    /**
     * Chooses where the airport pickers get their lists: local route-sale data, a restricted
     * routes map, or the plain airport list.
     */
    private fun applyAirportSelection(
        airportData: AirportData,
        data: SearchData,
        page: SearchScreenView
    ) {
        // Uses Boolean.parseBoolean, which is true only for "true" in any letter case, whereas
        // other checks of this key go through AppVersionUtils.parseFlag.
        val flightRouteSaleEnabled = java.lang.Boolean.parseBoolean(ConfigStore.getConfig("flightRouteSaleEnabled"))

        if (flightRouteSaleEnabled) {
            loadAirportData(airportData, data, page, page.airportSelector) { airports ->
                setAirportPairListeners(airports)
            }
        } else {
            val routeRestriction = RouteRestrictionApi()
            val selectStr = ConfigStore.getString("tx_merciapps_select")
            // bookingState answers whether a real departure code, not the placeholder, is chosen.
            val hasDepartureAirport = bookingState.hasAirport(data.airportData.departureCode, selectStr)

            val routeRestrictionEnabled = AppVersionUtils.parseFlag(ConfigStore.getConfig("routeRestriction"))

            if (routeRestrictionEnabled) {
                if (hasDepartureAirport) {
                    val routePresenter = page.recentSearchList
                    // Parameters for the routes fetch: departure code, 0, "city#code", and a
                    // callback that feeds handlePassengerResult. The fetch result itself goes to
                    // setAirportRoutes.
                    val params = arrayListOf<Any?>(
                        data.airportData.departureCode,
                        0,
                        data.airportData.departureCity + "#" + data.airportData.departureCode,
                        { result: ArrayList<Any?> -> handlePassengerResult(result) }
                    )
                    routeRestriction.service()
                        .fetchRoutes("airportRoutesMap", { result -> routePresenter.setAirportRoutes(result) }, params)
                } else {
                    routeRestriction.service()
                        .fetchRoutes("airportRoutesMap", { result -> handleDatesResult(result) }, ArrayList())
                }
            } else {
                // With route restriction off, the first entry of the airport list is parsed and
                // given to both pickers.
                routeRestriction.service().fetchRoutes("airportList", { result ->
                    val airports = parseFirstAirport(result)
                    setAirportListeners(airports, airports)
                }, ArrayList())
            }
        }
    }

    /**
     * Null data binds only the recent-search icon.
     */
    fun bindSearchData(data: SearchData?) {
        bindRecentSearchIcon()
        if (data != null) {
            // Airports are bound first, because bindDates and the date binders read the codes now
            // shown in the airport selector.
            bindAirportFields(data)
            bindAirportSelector(data)
        }
        if (data != null) {
            bindTabs(data)
            bindDates(data)
            bindPassengerField(data)
            bindCabinField(data)
            bindOptionOne(data)
            bindMilesToggle(data)
        }
    }

    /**
     * Shows the passenger summary and opens the passenger dialog with request code 2 on tap.
     */
    private fun bindPassengerField(data: SearchData) {
        val page = searchPage
        val passengerData = data.passengers
        val passengerField = page.originField

        // After a saved search, the stored passenger count string replaces the title, with the
        // current title as fallback. For example, a saved count of 3 shows "3".
        if (AppPreferences.instance.prefs().getBoolean(passengersSelectedKey, false)) {
            val storedPassengerCount = AppPreferences.instance.prefs().getString(passengersKey, passengerData.title)
            passengerData.title = storedPassengerCount
        }

        passengerField.fieldSelectorText.text = passengerData.title
        passengerField.setOnClickListener {
            fragmentRef.get()?.let { fragment ->
                page.fragmentCallbacks?.let { callbacks ->
                    showPaxDialog(fragment, passengerData.passengers, "pax_dialog", 2, callbacks)
                }
            }
        }
    }

    /**
     * Route-sale airport setup. It validates the current departure, computes the arrival list for
     * it and delivers a pair of (arrival list, departure list) to onAirportsLoaded.
     */
    private fun loadAirportData(
        airportData: AirportData,
        data: SearchData,
        page: SearchScreenView,
        airportSelector: AirportSelectorView,
        onAirportsLoaded: (Pair<Any?, Any?>) -> Unit
    ) {
        val allAirports = RouteSearchPresenter.getAllAirports()
        val currentArrival = airportSelector.arrivalAirportCity.text.toString()
        val currentDeparture = airportSelector.departureAirportCity.text.toString()
        val selectText = ConfigStore.getString("tx_merciapps_select")

        // An invalid departure resets all four fields to placeholders. Otherwise, when both shown
        // cities are real and the flow has just started, the passenger count is posted once.
        when {
            isRouteValid(airportData, data) -> setDefaultAirports(airportData)
            isAnyAirportSelected(currentArrival, currentDeparture, selectText) && airportFlowStart -> {
                airportFlowStart = false
                page.recentSearchList.postPassengerCount()
            }
        }

        val result = buildAirportItems(data, airportData, page)

        // The arrival code is checked against the codes in the departure-filtered list. It is
        // reset to the placeholder unless it matches one of them or equals the departure
        // placeholder text.
        val showDefaultText = isAirportMissing(
            ConfigStore.getString("tx_merciapps_departure"),
            result,
            data.airportData.arrivalCode
        )
        if (showDefaultText) {
            resetArrivalAirport(airportData, page)
        }

        // When either list is null or empty, the full airport list is fetched from config and used
        // for both pickers.
        if (allAirports != null && allAirports.isNotEmpty() && result != null && result.isNotEmpty()) {
            onAirportsLoaded(Pair(result, allAirports))
        } else {
            fetchAirportList { airports -> onAirportsLoaded(airports) }
        }
    }

    /**
     * Highlights the code and city views of each airport still showing the placeholder. This runs
     * before the toast in showNoAirportSelectedToast.
     */
    private fun clearAirportFocus(airportData: AirportData, selectText: String) {
        val selector = searchPage.airportSelector
        if (airportData.departureCode == selectText) {
            ViewUtils.highlight(selector.departureAirportCode)
            ViewUtils.highlight(selector.departureAirportCity)
        }
        if (airportData.arrivalCode == selectText) {
            ViewUtils.highlight(selector.arrivalAirportCode)
            ViewUtils.highlight(selector.arrivalAirportCity)
        }
    }

    /**
     * Lets loadAirportData post the passenger count again on the next valid selection.
     */
    fun resetAirportFlow() {
        airportFlowStart = true
    }

    /**
     * Puts the arrival placeholders back and clears bookingState, so bookingState no longer
     * reports a chosen departure either.
     */
    private fun resetArrivalAirport(airportData: AirportData, page: SearchScreenView) {
        airportData.arrivalCity = ConfigStore.getString("tx_merciapps_arrival")
        airportData.arrivalCode = ConfigStore.getString("tx_merciapps_select")
        bookingState.reset()
    }

    /**
     * Tracks the shown cities under keys 4 and 5, the same numbers as the departure and arrival
     * request codes. The text after '#' is a fixed literal.
     */
    private fun trackAirportSelection(page: SearchScreenView, airportData: AirportData) {
        bookingState.track(4, airportData.departureCity + "#" + "secondpartdoesn'tmatter")
        bookingState.track(5, airportData.arrivalCity + "#" + "secondpartdoesn'tmatter")
    }

    /**
     * Puts the placeholder city and code into both airports.
     */
    private fun setDefaultAirports(airportData: AirportData) {
        airportData.departureCity = ConfigStore.getString("tx_merciapps_departure")
        airportData.departureCode = ConfigStore.getString("tx_merciapps_select")
        airportData.arrivalCity = ConfigStore.getString("tx_merciapps_arrival")
        airportData.arrivalCode = ConfigStore.getString("tx_merciapps_select")
    }

    /**
     * A real departure city gives the routes for its code from the airport map, converted to
     * AirportInfo. This is null when the map has no entry. Both cities on placeholders give the
     * full list. A placeholder departure with a real arrival gives null.
     */
    private fun buildAirportItems(
        data: SearchData,
        airportData: AirportData,
        page: SearchScreenView
    ): ArrayList<AirportInfo>? {
        val hasRealCity = airportData.departureCity != ConfigStore.getString("tx_merciapps_departure")
        return if (hasRealCity) {
            RouteSearchPresenter.getAirportMap()[airportData.departureCode]
                ?.let { AirportParser.toAirportInfoList(it) }
        } else if (airportData.departureCity == ConfigStore.getString("tx_merciapps_departure") && airportData.arrivalCity == ConfigStore.getString("tx_merciapps_arrival")) {
            RouteSearchPresenter.getAllAirports()
        } else {
            null
        }
    }

    /**
     * Returns true, which makes the caller reset every airport to its placeholder, when the full
     * airport list is null or empty. It also returns true when the departure code matches no code
     * in that list and is not the departure placeholder itself.
     */
    private fun isRouteValid(airportData: AirportData, data: SearchData): Boolean {
        return if (RouteSearchPresenter.getAllAirports() == null) true
        else RouteSearchPresenter.getAllAirports()!!.isEmpty() ||
                isAirportMissing(ConfigStore.getString("tx_merciapps_departure"),
                    RouteSearchPresenter.getAllAirports(),
                    data.airportData.departureCode)
    }

    /**
     * True only when neither text equals selectText. For example, an arrival of "LHR" with a
     * departure equal to selectText gives false.
     */
    private fun isAnyAirportSelected(arrivalCity: String, defAirport: String, selectText: String): Boolean {
        return arrivalCity != selectText && defAirport != selectText
    }

    /**
     * Returns false when the code equals the placeholder passed as departureCity, or when any
     * airport in the list has that code. Returns true otherwise, including for a null list. For
     * example, "JFK" against codes [LHR, JFK] gives false, and against an empty list gives true.
     */
    private fun isAirportMissing(departureCity: String, airports: ArrayList<AirportInfo>?, departureCode: String): Boolean {
        if (departureCode == departureCity) return false
        if (airports != null) {
            for (airport in airports) {
                if (airport.code == departureCode) return false
            }
        }
        return true
    }

    private fun showNoAirportSelectedToast() {
        val arrCityText = searchPage.airportSelector.arrivalAirportCode.text.toString()
        val defAirportText = searchPage.airportSelector.departureAirportCode.text.toString()
        val selectText = ConfigStore.getString("tx_merciapps_select")

        // The toast appears whenever the two airport codes are not both chosen.
        if (!isAnyAirportSelected(arrCityText, defAirportText, selectText)) {
            contextRef.get()?.let { ctx ->
                Toasty.error(ctx, ConfigStore.getString("tx_merciapps_no_airports_selected"), 1, false).show()
            }
        }
    }

    private fun selectTab(selectedItem: TabViewObject) {
        searchPage.recentSearchList.selectTab(selectedItem)
    }

    /**
     * Trip types other than "R" and "O" leave the date selector unbound.
     */
    private fun bindDateForType(type: String, dateData: CalendarData) {
        when (type) {
            "R" -> bindReturnDate(dateData)
            "O" -> bindOutboundDate(dateData)
        }
    }

    /**
     * Any type other than "O" uses the round-trip title.
     */
    private fun getDateTypeLabel(type: String): String {
        return when (type) {
            "O" -> ConfigStore.getString("tx_merci_text_booking_selectdate")
            "R" -> ConfigStore.getString("tx_merci_text_booking_cal_bookingFlow")
            else -> ConfigStore.getString("tx_merci_text_booking_cal_bookingFlow")
        }
    }

    /**
     * Builds a CalendarDialog from the calendar data, targets it at the fragment with the given
     * request code and shows it under the tag.
     */
    fun showCalendarDialog(
        thisFragment: Fragment,
        headerTitle: String,
        calendarData: CalendarData,
        tag: String,
        requestCode: Int,
        fragmentCallbacks: FragmentCallbacks
    ) {
        val page = searchPage

        val prefs = AppPreferences.instance.prefs()
        val isSelected = prefs.getBoolean(travelDatesKey, false)

        // A deal with untouched dates and no saved travel-dates flag makes this dialog open in
        // recent-search mode.
        if (isPresent(searchPage.recentSearchList.getDealObject()) && !datesChanged && !isSelected) {
            recentSearchSelected = true
        }

        // One minute (60,000 ms) is added to the end date, so the last allowed day's timestamp is
        // not cut off at its exact millisecond.
        page.setCalendarDialog(CalendarDialog.factory(headerTitle, calendarData.startDate,
            calendarData.endDate + 60000L, calendarData.pickerMode,
            toDate(calendarData.startValue),
            toDate(calendarData.endValue), fragmentCallbacks,
            isRecentSearch = recentSearchSelected
        ))
        page.calendarDialog?.setTargetFragment(thisFragment, requestCode)
        page.recentSearchList.onLoading()
        page.calendarDialog?.show(thisFragment.requireFragmentManager(), tag)
        // The flag is cleared after showing, so only this one dialog sees recent-search mode.
        recentSearchSelected = false
    }

    /**
     * 0 stands for no preselected date and becomes null.
     */
    private fun toDate(time: Long): Date? = if (time == 0L) null else Date(time)

    /**
     * Shows the passenger dialog. Its result returns to the target fragment with the request code
     * and is handled by code 2 in onActivityResult.
     */
    private fun showPaxDialog(
        callbackFragment: Fragment,
        passengers: ArrayList<Passenger>,
        tag: String,
        requestCode: Int,
        callbacks: FragmentCallbacks
    ) {
        val dialog = PaxDialogFragment.factory(passengers, callbacks)
        dialog.setTargetFragment(callbackFragment, requestCode)
        dialog.show(callbackFragment.requireFragmentManager(), tag)
    }


    private fun showCabinDialog(
        callbackFragment: Fragment,
        cabins: ArrayList<CabinItem>,
        selectedIndex: Int,
        tag: String,
        requestCode: Int,
        callbacks: FragmentCallbacks
    ) {
        val dialog = CabinDialogFragment.factory(cabins, selectedIndex, callbacks)
        dialog.setTargetFragment(callbackFragment, requestCode)
        dialog.show(callbackFragment.requireFragmentManager(), tag)
    }

    /**
     * True when both codes hold real values, that is, neither equals the placeholder.
     * bindAirportSelector uses it to allow the search and the swap.
     */
    private fun isAirportUnset(airportData: AirportData, selectText: String): Boolean {
        return airportData.departureCode != selectText && airportData.arrivalCode != selectText
    }

    /**
     * Handles the answer to fetchRecentSearches. An empty result shows a toast, an existing result
     * opens the recent-search dialog, and errors and null results do nothing.
     */
    private fun handleRecentSearchResult(result: RecentSearchResult) {
        when (result) {
            is RecentSearchResult.EmptyResult -> {
                contextRef.get()?.let { ctx ->
                    showToast(
                        ctx,
                        ConfigStore.getString("tx_merciapps_no_recent_search")
                    )
                }
            }
            is RecentSearchResult.ExistsResult -> {
                fragmentRef.get()?.let { fragment ->
                    showRecentSearchDialog(fragment)
                }
            }
            is RecentSearchResult.ErrorResult -> {
                // No action required
            }
            is RecentSearchResult.NullResult -> {
            }
        }
        // Runs after every outcome, so the route presenter's result is reset before the next
        // request.
        searchPage.recentSearchList.notifyRecentSearchNull()
    }

    /**
     * Null data shows nothing. A String opens the dialog seeded with that text, and any other
     * value is treated as a prepared list.
     */
    fun showAutocompleteDialog(
        fragment: Fragment,
        title: String,
        hintText: String,
        emptyTitleText: String,
        emptyDescText: String,
        data: Any?,
        tag: String,
        requestCode: Int
    ) {
        if (data == null) return

        when (data) {
            is String -> {
                val dialog = AutocompleteDialog.factory(
                    data,
                    null,
                    "AutoComplete",
                    title,
                    hintText,
                    emptyTitleText,
                    emptyDescText,
                    true,
                    false,
                    AppVersionUtils.parseFlag(ConfigStore.getConfig("enableGeoLocation")),
                    AppVersionUtils.parseFlag(ConfigStore.getConfig("routeRestriction")))
                dialog.setTargetFragment(fragment, requestCode)
                dialog.show(fragment.requireFragmentManager(), tag)
            }
            else -> {
                // The cast to ArrayList<Any> is not checked at runtime here, so data that is
                // neither a String nor a list fails at this point.
                @Suppress("UNCHECKED_CAST")
                val dialog = AutocompleteDialog.factory(
                    "",
                    null,
                    "AutoComplete",
                    title,
                    hintText,
                    emptyTitleText,
                    emptyDescText,
                    true,
                    false,
                    AppVersionUtils.parseFlag(ConfigStore.getConfig("enableGeoLocation")),
                    AppVersionUtils.parseFlag(ConfigStore.getConfig("routeRestriction")),
                    data as ArrayList<Any>)
                dialog.setTargetFragment(fragment, requestCode)
                dialog.show(fragment.requireFragmentManager(), tag)
            }
        }
    }

    private fun showAirportAutocomplete(airports: Any?, requestCode: Int, title: String) {
        fragmentRef.get()?.let { fragment ->
            showAutocompleteDialog(
                fragment,
                title,
                ConfigStore.getString("tx_merciapps_autocomplete_airport_hint"),
                ConfigStore.getString("tx_merciapps_autocomplete_empty_title"),
                ConfigStore.getString("tx_merciapps_autocomplete_empty_desc"),
                airports,
                "autoComplete",
                requestCode
            )
        }
    }

    /**
     * The departure picker (request code 4) uses the second element and the arrival picker (code
     * 5) uses the first. From loadAirportData this means departure sees all airports and arrival
     * sees the list filtered by departure.
     */
    private fun setAirportPairListeners(airports: Pair<Any?, Any?>) {
        searchPage.airportSelector.setOnDepartureSelected {
            showAirportAutocomplete(airports.second, 4, ConfigStore.getString("tx_merciapps_departure"))
        }
        searchPage.airportSelector.setOnArrivalSelected {
            showAirportAutocomplete(airports.first, 5, ConfigStore.getString("tx_merciapps_arrival"))
        }
        // After a departure is picked, the arrival picker opens once with that departure's routes.
        if (autoOpenArrival && airports.first is String && (airports.first as String).isNotEmpty()) {
            autoOpenArrival = false
            searchPage.airportSelector.arrivalContainer.performClick()
        }
    }

    /**
     * ConfigStore.fetch returns the list through a callback. Both halves of the pair get the same
     * list, so both pickers show every airport.
     */
    private fun fetchAirportList(onLoaded: (Pair<Any?, Any?>) -> Unit) {
        var airportList = ArrayList<Any?>()
        ConfigStore.fetch("airportList") { result ->
            airportList = result
            onLoaded(Pair(airportList, airportList))
        }
    }

    /**
     * Expects at least one element and parses the first one into an airport string.
     */
    private fun parseFirstAirport(values: ArrayList<Any?>): String {
        return AirportParser.parse(values[0].toString())
    }

    /**
     * fragmentCallbacks must already be set. A chosen search goes to SearchDataHandler.
     */
    private fun showRecentSearchDialog(targetFragment: Fragment) {
        val callbacks = searchPage.fragmentCallbacks!!
        showRecentSearchScreen(targetFragment, "recent_search_dialog", callbacks) { data -> SearchDataHandler(this, targetFragment).invoke(data) }
    }

    private fun showRecentSearchScreen(
        callbackFragment: Fragment,
        tag: String,
        callbacks: FragmentCallbacks,
        callback: (SearchData) -> Unit
    ) {
        searchPage.setRecentSearchDialog(RecentSearchDialog.factory(callbacks, callback))
        searchPage.recentSearchDialog.show(callbackFragment.requireFragmentManager(), tag)
    }

    /**
     * The result code comes before the request code here. Anything other than RESULT_OK is
     * ignored.
     */
    fun onActivityResult(resultCode: Int, requestCode: Int, data: Intent) {
        var cleacnedSearchData: SearchData?
        var airport: String

        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Passenger dialog: the chosen list goes to the route presenter.
            2 -> {
                val paxList = data.getParcelableArrayListExtra<Passenger>("pax_list_key")
                searchPage.recentSearchList.postPassengerList(paxList)
            }
            // Calendar dialog: marks the dates as chosen by the user and passes the from and to
            // dates as epoch milliseconds.
            3 -> {
                datesChanged = true
                val bundle = data.extras
                searchPage.recentSearchList.postDateSelection(bundle.getLong("FROM_DATE"), bundle.getLong("TO_DATE"))
            }
            // Departure picker: sets the departure and arms autoOpenArrival so the arrival picker
            // opens next.
            4 -> {
                autoOpenArrival = true
                searchPage.recentSearchList.setDepartureAirport(data.getStringExtra("airport"))
                airport = data.getStringExtra("airport")
                searchPage.recentSearchList.selectRoute(airport, requestCode)
                // A running search is cancelled only when the departure actually changed and route
                // sales are enabled.
                if (lastDepartureAirport != airport) {
                    lastDepartureAirport = airport
                    if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled"))) {
                        searchPage.recentSearchList.cancelSearchRequest()
                    }
                }
            }
            // Arrival picker. With route sales on and both shown cities real, a new search is
            // requested after posting the passenger count.
            5 -> {
                airportFlowStart = false
                airport = data.getStringExtra("airport")
                searchPage.recentSearchList.selectRoute(airport, requestCode)
                val selectText = ConfigStore.getString("tx_merciapps_select")
                if (AppVersionUtils.parseFlag(ConfigStore.getConfig("flightRouteSaleEnabled")) && isAnyAirportSelected(
                        searchPage.airportSelector.arrivalAirportCity.text.toString(),
                        searchPage.airportSelector.departureAirportCity.text.toString(), selectText)
                ) {
                    // Picking the same arrival twice keeps the running request. Only a changed,
                    // non-empty arrival cancels it.
                    if (lastArrivalAirport != airport) {
                        lastArrivalAirport = airport
                        if (lastArrivalAirport.isNotEmpty()) {
                            searchPage.recentSearchList.cancelSearchRequest()
                        }
                    }
                    searchPage.recentSearchList.postPassengerCount()
                    searchPage.recentSearchList.requestFlightSearch()
                }
            }
            // Request code 6 is the one used by the cabin dialog. The selected index is read from
            // "selection_key", with 0 as default.
            6 -> {
                val selectedTabIndex = data.getIntExtra("selection_key", 0)
                searchPage.recentSearchList.postTabSelected(selectedTabIndex)
            }
            // A search chosen from the recent list replaces the current data. The date selector
            // shows its empty state for that search's trip type, "R" or otherwise "O", and the
            // tabs become clickable.
            7 -> {
                recentSearchSelected = true
                cleacnedSearchData = data.extras?.getParcelable("recentSearchData")
                cleacnedSearchData?.let {
                    searchPage.recentSearchList.postNewSearch(it)
                    searchPage.recentSearchList.postPassengerCount()
                    if (it.tabs.tabType.value == "R") {
                        searchPage.dateSelector.showEmptyView("R")
                        setTabsClickable(true)
                    } else {
                        searchPage.dateSelector.showEmptyView("O")
                        setTabsClickable(true)
                    }
                }
            }
            // A non-null search parcel only marks the presenter as having a deal; the data itself
            // is not used.
            8 -> {
                cleacnedSearchData = data.extras?.getParcelable<SearchData>("recentSearchData")
                if (cleacnedSearchData != null) {
                    searchPage.recentSearchList.setHasDeal(true)
                }
            }
        }
    }

    /**
     * Releases the CoreUtils registered in onResume. Nothing happens while coreUtils is null.
     */
    fun release() {
        searchPage.coreUtils?.release()
    }

    /**
     * Must run before the other lifecycle calls. The Bundle takes priority over SharedPreferences
     * for both the search data and the deal.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        observeSearchState()
        contextRef.get()?.let { ctx ->
            searchPage.overlayController = LoadingOverlay(ctx)
        }

        searchPage.fragmentCallbacks?.setScreenName("search_page_fragment")

        fragmentRef.get()?.let { it ->
            searchPage.coreUtils = CoreUtils(it.activity!!)
        }

        // The parcel is read a second time below for the value. The first read only decides which
        // source to use.
        val hasSearchData = savedInstanceState?.getParcelable<SearchData>("searchData")
        val restoredSearchData: SearchData? = if (hasSearchData != null) {
            savedInstanceState!!.getParcelable<SearchData>("searchData")
        } else if (hasSavedRecentSearch()) {
            val prefs = AppPreferences.instance.prefs()
            val recentSearchData = prefs.getString(localSearchKey, "")
            if (recentSearchData.isNullOrEmpty()) null else JsonUtils.getInstance().fromJson(recentSearchData, SearchData::class.java)
        } else null

        val hasDealData = savedInstanceState?.getParcelable<DealObject>("customDealData")
        // A deal restored from the Bundle clears the travel-dates and passenger flags, so saved
        // dates and counts from an earlier search are not shown for it.
        val restoredDealData: DealObject? = if (hasDealData != null) {
            val dealData = savedInstanceState!!.getParcelable<DealObject>("customDealData")
            val prefs = AppPreferences.instance.prefs()
            prefs.edit().apply {
                putBoolean(travelDatesKey, false)
                putBoolean(passengersSelectedKey, false)
                apply()
            }
            dealData
        } else if (hasCustomDeal()) {
            val prefs = AppPreferences.instance.prefs()
            val customDealData = prefs.getString(customDealKey, "")
            if (customDealData.isNullOrEmpty()) null else JsonUtils.getInstance().fromJson(customDealData, DealObject::class.java)
        } else {
            // Reset the travelDatesKey and passengersSelectedKey in SharedPreferences
            val prefs = AppPreferences.instance.prefs()
            prefs.edit().apply {
                putBoolean(travelDatesKey, false)
                putBoolean(passengersSelectedKey, false)
                apply()
            }
            null
        }

        // The data goes to the route presenter only after observeSearchState has registered its
        // listeners.
        restoredSearchData?.let { searchPage.recentSearchList.setRecentSearchData(it) }
        restoredDealData?.let { searchPage.recentSearchList.setDealObject(it) }

        // The views are set up only after the data and deal are in place, because initViews checks
        // for a deal. The preload comes last.
        initViews()
        preloadWebView()
    }

    /**
     * The search runs only when a network is active and connected. A missing network or a
     * disconnected one shows the same toast. Nothing happens when the context or the
     * ConnectivityManager is unavailable.
     */
    @SuppressLint("MissingPermission")
    fun searchIfConnected(searchData: SearchData) {
        contextRef.get()?.let { ctx ->
            val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager?.let { manager ->
                val activeNetInfo = manager.activeNetworkInfo
                if (activeNetInfo == null) {
                    Toasty.error(contextRef.get()!!, ConfigStore.getString("tx_merciapps_no_internet")).show()
                    return
                }
                if (activeNetInfo.isConnected) {
                    runSearch(searchData)
                } else {
                    Toasty.error(contextRef.get()!!, ConfigStore.getString("tx_merciapps_no_internet")).show()
                }
            }
        }
    }

    /**
     * Static entry points for the Java listeners and function references beside this class, which
     * reach its private members through them.
     */
    companion object {
        /**
         * viewOf and getScreenView return the same SearchScreenView.
         */
        @JvmStatic
        fun viewOf(owner: SearchPagePresenter): SearchScreenView = owner.searchPage

        @JvmStatic
        fun getScreenView(owner: SearchPagePresenter): SearchScreenView = owner.searchPage

        @JvmStatic
        fun contextRefOf(owner: SearchPagePresenter): WeakReference<Context> = owner.contextReference()

        @JvmStatic
        fun getFragmentRef(owner: SearchPagePresenter): WeakReference<Fragment> = owner.fragmentRef

        @JvmStatic
        fun buildAirportListString(owner: SearchPagePresenter, values: ArrayList<Any?>): String = owner.parseFirstAirport(values)

        @JvmStatic
        fun applyAirportListPair(owner: SearchPagePresenter, values: ArrayList<Any?>) = owner.handleDatesResult(values)

        @JvmStatic
        fun applyRouteRestrictedPairs(owner: SearchPagePresenter, values: ArrayList<Any?>) = owner.handlePassengerResult(values)

        @JvmStatic
        fun applyAirportPair(owner: SearchPagePresenter, airports: Pair<Any?, Any?>) = owner.setAirportPairListeners(airports)

        /**
         * Same as applyAirportPair, built from two separate values.
         */
        @JvmStatic
        fun modifyArrivalList(owner: SearchPagePresenter, first: Any?, second: Any?) = owner.setAirportPairListeners(Pair(first, second))

        @JvmStatic
        fun getTripTypeKey(owner: SearchPagePresenter, type: String): String = owner.getDateTypeLabel(type)

        @JvmStatic
        fun applyLoadingState(owner: SearchPagePresenter, enabled: Boolean) = owner.showLoading(enabled)

        @JvmStatic
        fun onTabSelected(owner: SearchPagePresenter, selectedItem: TabViewObject) = owner.selectTab(selectedItem)

        @JvmStatic
        fun updateRecentSearchUI(owner: SearchPagePresenter, result: RecentSearchResult) = owner.handleRecentSearchResult(result)

        @JvmStatic
        fun showAutocomplete(owner: SearchPagePresenter, airports: Any?, requestCode: Int, title: String) =
            owner.showAirportAutocomplete(airports, requestCode, title)

        @JvmStatic
        fun showPaxDialog(owner: SearchPagePresenter, callbackFragment: Fragment, passengers: ArrayList<Passenger>, tag: String, requestCode: Int, callbacks: FragmentCallbacks) =
            owner.showPaxDialog(callbackFragment, passengers, tag, requestCode, callbacks)

        @JvmStatic
        fun showCabinDialog(owner: SearchPagePresenter, callbackFragment: Fragment, cabins: ArrayList<CabinItem>, selectedIndex: Int, tag: String, requestCode: Int, callbacks: FragmentCallbacks) =
            owner.showCabinDialog(callbackFragment, cabins, selectedIndex, tag, requestCode, callbacks)
    }

    /**
     * Used by contextRefOf. It returns the live reference, not a copy.
     */
    private fun contextReference(): WeakReference<Context> = contextRef

    /**
     * Another name for release().
     */
    fun clearListeners() = release()

    /**
     * Another name for showCalendarDialog.
     */
    fun showDialog(thisFragment: Fragment, headerTitle: String, calendarData: CalendarData, tag: String, requestCode: Int, fragmentCallbacks: FragmentCallbacks) =
        showCalendarDialog(thisFragment, headerTitle, calendarData, tag, requestCode, fragmentCallbacks)
}
