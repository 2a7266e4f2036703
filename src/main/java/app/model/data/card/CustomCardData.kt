package app.model.data.card

import com.example.app.reduxAppStore.models.deals.DealObject

/**
 * A custom card of the home screen as the config gives it: its id and name, three lines of text,
 * its place, what a tap does ([action], e.g. "bookaflight") and the deal it offers.
 */
data class CustomCardData(
    val cardId: String? = null,
    val cardName: String? = null,
    val textContent1: String? = null,
    val textContent2: String? = null,
    val textContent3: String? = null,
    val order: Int = 0,
    val position: Int = 0,
    val action: String? = null,
    val dealData: DealObject? = null
)
