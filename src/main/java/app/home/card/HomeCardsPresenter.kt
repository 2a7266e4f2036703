/*
 * Connects the home screen to the store. After subscribe, each HomeState the store sends is drawn
 * onto the fragment, which is held only weakly, so each call is skipped once it is gone. Drawing
 * sets the welcome text, sorts and injects dynamic views when configured, injects custom cards,
 * and picks the background path from the location flag. The other methods dispatch welcome-text
 * and static-card events and check whether the last background refresh stored in preferences is
 * older than a given number of hours.
 */
package app.home.card

import android.content.Context
import app.base.config.LocalizedStrings
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.bus.EventBus
import app.home.HomeFragment
import app.home.model.dynamic.DynamicView
import app.mobile.android.home.redux.actions.StaticCardsEvent
import app.mobile.android.home.redux.actions.WelcomeEvent
import app.home.state.HomeState
import com.dalrotia.mdp.shared.info.AppInfo
import org.rekotlin.StoreSubscriber
import java.lang.ref.WeakReference

class HomeCardsPresenter(private val homeFragmentRef: WeakReference<HomeFragment>) : StoreSubscriber<HomeState?> {
    /**
     * Set only through setLoading; nothing in this class changes it by itself.
     */
    private var loading = false
    private var context: Context? = null
    /**
     * Custom cards are injected only when the list is non-empty. The welcome text is set again
     * either way, and a null state does nothing.
     */
    private fun renderResponse(cardsResponse: HomeState?) {
        if (cardsResponse == null) return
        if (cardsResponse.customCards != null && cardsResponse.customCards!!.isNotEmpty()) {
            homeFragmentRef.get()?.injectCustomCards(cardsResponse.customCards!!)
        }
        homeFragmentRef.get()?.setWelcomeText1(cardsResponse.welcomeString)
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun subscribe() {
        // Pair with unsubscribe, or the store keeps calling newState on this presenter.
        EventBus.getStore().subscribe(this, HomeStateSubscriptionMapper.INSTANCE)
    }

    fun unsubscribe() {
        EventBus.getStore().unsubscribe(this)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * A missing timestamp (-1) always means refresh. Example: hours = 6 gives 21,600,000 ms, so a
     * refresh 7 hours ago returns true and one 5 hours ago returns false; exactly 6 hours also
     * returns false.
     */
    fun shouldRefresh(hours: Long): Boolean {
        val sdTime = System.currentTimeMillis()
        val lsTime = AppPreferences.getPreferences().getLong("DHP_LAST_BG_REFRESH", -1L)
        if (lsTime == -1L) return true
        val refreshPeriodInHours = hours * 60 * 60 * 1000
        return sdTime - lsTime > refreshPeriodInHours
    }

    fun getBackgroundImageUrl(context: Context, countryCode: String): String {
        // Every {COUNTRY_CODE} placeholder in the configured URL is replaced with the given code.
        return LocalizedStrings.ConfigStore.getConfig("dhpBackgroundImageUrl")
                .replace("{COUNTRY_CODE}", countryCode)
    }

    fun showWelcomeText() {
        // Logged-in users get their text through the user profile lookup handled by
        // WelcomeMessageHandler. Others get the configured default, dispatched as a WelcomeEvent.
        if (AppInfo.isUserLoggedIn()) {
            DatabaseStore.getData("DB_USERPROFILES", WelcomeMessageHandler.INSTANCE)
        } else {
            val welcomeTxt = LocalizedStrings.ConfigStore.getText("tx_merciapps_welcome_text_1")
            val messageEvent = WelcomeEvent(welcomeString = welcomeTxt)
            EventBus.getStore().dispatch(messageEvent)
        }
    }

    // Called by the store whenever the home state changes.
    override fun newState(cardsResponse: HomeState?) {
        if (cardsResponse == null) return
        homeFragmentRef.get()?.setWelcomeText1(cardsResponse.welcomeString)
        // Only an empty, non-null custom card list hides the second welcome line; a null list
        // leaves it shown.
        if (cardsResponse.customCards != null && cardsResponse.customCards!!.isEmpty()) {
            homeFragmentRef.get()?.hideWelcomeText2()
        }
        val currentDynamicCardDataString = LocalizedStrings.ConfigStore.getConfig("dynamicHomeCard")
        // Dynamic views need both a non-empty "dynamicHomeCard" config and a non-empty list; either
        // way renderResponse fills the static cards pager and sets the welcome text again.
        if (currentDynamicCardDataString.isNotEmpty()) {
            if (cardsResponse.dynamicViewList != null && cardsResponse.dynamicViewList!!.isNotEmpty()) {
                homeFragmentRef.get()?.hideWelcomeText2()
                // The list must be an ArrayList because it is sorted in place; a single entry
                // skips the sort.
                val dataToInject = cardsResponse.dynamicViewList!! as ArrayList<DynamicView>
                if (dataToInject.size > 1) dataToInject.sortWith(DynamicViewOrderComparator())
                homeFragmentRef.get()?.injectDynamicViews(dataToInject)
                renderResponse(cardsResponse)
            } else {
                renderResponse(cardsResponse)
            }
        } else {
            renderResponse(cardsResponse)
        }
        val isLocationEnabled = cardsResponse.locationEnabled
        // A null location flag leaves the background untouched. True asks for location, and false
        // loads the background without it.
        isLocationEnabled?.let {
            if (it) {
                homeFragmentRef.get()?.requestLocation()
            } else {
                homeFragmentRef.get()?.loadBackgroundWithoutLocation()
            }
        }
    }

    fun requestCards() {
        // Builds four parallel lists with three entries each, so index i in every list belongs to
        // static card i. All four are dispatched together as one event.
        val titles = ArrayList<String>()
        titles.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_title_1"))
        titles.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_title_2"))
        titles.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_title_3"))
        val descriptions = ArrayList<String>()
        descriptions.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_description_1"))
        descriptions.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_description_2"))
        descriptions.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_description_3"))
        val buttonNames = ArrayList<String>()
        buttonNames.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_button_1"))
        buttonNames.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_button_2"))
        buttonNames.add(LocalizedStrings.ConfigStore.getText("tx_merciapps_card_button_3"))
        val navigations = ArrayList<String>()
        navigations.add(LocalizedStrings.ConfigStore.getConfig("staticCardAction1"))
        navigations.add(LocalizedStrings.ConfigStore.getConfig("staticCardAction2"))
        navigations.add(LocalizedStrings.ConfigStore.getConfig("staticCardAction3"))
        val event = StaticCardsEvent(titles, descriptions, buttonNames, navigations)
        EventBus.getStore().dispatch(event)
    }

    init {
        // Read once at construction; if the fragment is already gone, it stays null.
        context = homeFragmentRef.get()?.safeContext
    }
}
