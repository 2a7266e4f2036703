/*
 * Handles taps on a custom home card. Any card with an action sends an analytics card event, and
 * then the action name is checked. Only "bookaflight" goes further: it opens the search page with
 * the card's deal when that deal is valid, and shows an expired-deal error toast otherwise.
 */
package app.home

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.base.config.LocalizedStrings
import app.bus.EventBus
import app.model.data.card.CustomCardData
import app.mobile.android.home.redux.actions.CardActionEvent
import app.mobile.android.home.redux.actions.NavigateEvent
import app.store.utils.analytics.CustomCardTracker
import es.dmoral.toasty.Toasty
import org.jetbrains.anko.bundleOf
import java.lang.ref.WeakReference

internal class CustomCardClickListener(private val fragment: HomeFragment,
                                       private val cardData: CustomCardData): View.OnClickListener {
    override fun onClick(view: View) {
        val name = cardData.action
        if (name != null) {
            val event = CardActionEvent(
                    "CARD_ACTION", CustomCardTracker.buildCardEvent(cardData.cardId!!, cardData.cardName!!, "DHP CUSTOM CARD",
                    cardData.action!!, cardData.position)
            )
            EventBus.getStore().dispatch(event)
            when(name) {
                "bookaflight" -> {
                    // A card without deal data returns quietly here, after its analytics event has
                    // already gone out.
                    val dealObj = cardData.dealData ?: return
                    if (dealObj.isValid) {
                        val destination = bundleOf("customDealData" to cardData.dealData)
                        val navigation = NavigateEvent(
                                HomeFragment::class.java.simpleName,
                                "SEARCH_PAGE",
                                WeakReference(fragment.safeContext as AppCompatActivity),
                                destination
                        )
                        EventBus.getStore().dispatch(navigation)
                    } else Toasty.error(
                            fragment.safeContext, LocalizedStrings.ConfigStore.getText("tx_merciapps_deal_expired"),
                            Toast.LENGTH_LONG, true
                    ).show()
                }
            }
        }
    }
}
