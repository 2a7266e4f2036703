/*
 * Holds the home screen's state for a ReKotlin store as a data class whose equality is relaxed:
 * two states compare equal when their custom cards match in any order and their welcome texts
 * differ only in case. equals and hashCode follow the same rules, and toString prints every field.
 * The mask-taking constructor and copy$default let Java callers pass only some of the first four
 * fields, the way Kotlin default arguments would.
 */
package app.home.state

import app.home.model.cards.CardData
import app.home.model.dynamic.DynamicView
import app.core.common.data.model.push.PushNotification
import org.rekotlin.StateType

/**
 * Every field has a default, so HomeState() is the empty state: no cards or dynamic views, empty
 * welcome text, an unknown location setting (null rather than false), a NullResult search result
 * and a blank PushNotification.
 */
data class HomeState(
    val customCards: MutableList<CardData>? = null,
    val welcomeString: String = "",
    val dynamicViewList: MutableList<DynamicView>? = null,
    val locationEnabled: Boolean? = null,
    val result: RecentSearchResult = RecentSearchResult.NullResult(),
    val pushNotification: PushNotification = PushNotification()

) : StateType {

    /** The Java form of the constructor with defaults: each set bit of mask leaves that field at its default. */
    constructor(customCards: MutableList<CardData>?, welcomeString: String?, dynamicViewList: MutableList<DynamicView>?, locationEnabled: Boolean?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) null else customCards,
        if (mask and 2 != 0) "" else welcomeString!!,
        if (mask and 4 != 0) null else dynamicViewList,
        if (mask and 8 != 0) null else locationEnabled
    )

    /** A copy with the first four fields given; the search result and push notification are kept. */
    fun copy(customCards: MutableList<CardData>?, welcomeString: String, dynamicViewList: MutableList<DynamicView>?, locationEnabled: Boolean?): HomeState =
        copy(customCards = customCards, welcomeString = welcomeString, dynamicViewList = dynamicViewList, locationEnabled = locationEnabled, result = result, pushNotification = pushNotification)

    /**
     * Example for copy$default: mask 6 keeps the welcome text and dynamic views of state and takes
     * customCards and locationEnabled from the arguments. When bit 2 is clear, a null
     * welcomeString throws from !!.
     */
    companion object {
        /** The Java form of copy with defaults: each set bit of mask keeps that field of state. */
        @JvmStatic
        fun `copy$default`(state: HomeState, customCards: MutableList<CardData>?, welcomeString: String?, dynamicViewList: MutableList<DynamicView>?, locationEnabled: Boolean?, mask: Int, marker: Any?): HomeState =
            state.copy(
                if (mask and 1 != 0) state.customCards else customCards,
                if (mask and 2 != 0) state.welcomeString else welcomeString!!,
                if (mask and 4 != 0) state.dynamicViewList else dynamicViewList,
                if (mask and 8 != 0) state.locationEnabled else locationEnabled
            )
    }

    /**
     * Treats the lists as equal when both are null, or when both have the same size and every card
     * in firstList equals some card in secondList. So [A, B] and [B, A] match, while [A] and null
     * do not.
     */
    fun customCardsEqual(
        firstList: MutableList<CardData>?,
        secondList: MutableList<CardData>?
    ): Boolean {
        if (firstList == null && secondList == null) return true
        if (firstList == null || secondList == null) return false
        // The size check must come first, because the all/any test alone would let [A] match [A,
        // B].
        if (firstList.size != secondList.size) return false

        // Each card is searched for across the whole second list, so the cost grows with the
        // product of the two sizes.
        return firstList.all { eachItem ->
            secondList.any {
                eachItem == it
            }
        }
    }

    /**
     * Unlike the cards, dynamic views must match in the same order, since the final test is plain
     * list equality.
     */
    fun dynamicViewListEqual(
        firstList: MutableList<DynamicView>?,
        secondList: MutableList<DynamicView>?
    ): Boolean {
        if (firstList == null && secondList == null) return true
        if (firstList == null || secondList == null) return false

        return (firstList == secondList)
    }

    /**
     * Compares field by field: the helpers above handle the lists, and the welcome strings are
     * upper-cased first, so "Hi" and "HI" count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false

        val otherState = other as HomeState

        return customCardsEqual(customCards, otherState.customCards)
                && welcomeString.toUpperCase() == otherState.welcomeString.toUpperCase()
                && dynamicViewListEqual(dynamicViewList, otherState.dynamicViewList)
                && locationEnabled == otherState.locationEnabled
                && result == otherState.result
                && pushNotification == otherState.pushNotification
    }

    override fun hashCode(): Int {
        // As equals: the cards in any order and the welcome text in any case.
        var result = customCards?.toSet().hashCode()
        result = 31 * result + welcomeString.toUpperCase().hashCode()
        // A null list hashes to 0 through Kotlin's nullable hashCode, and the same holds for a
        // null customCards.
        result = 31 * result + dynamicViewList.hashCode()
        result = 31 * result + locationEnabled.hashCode()
        // this.result names the field, because the local var result shadows it here.
        result = 31 * result + this.result.hashCode()
        result = 31 * result + pushNotification.hashCode()

        return result
    }

    /**
     * Prints locationEnabled under the label isLocationEnabled; every other label matches its
     * field name.
     */
    override fun toString(): String {
        return "HomeState(customCards=$customCards, " +
                "welcomeString=$welcomeString, " +
                "dynamicViewList=$dynamicViewList, " +
                "isLocationEnabled=$locationEnabled, " +
                "result=$result, " +
                "pushNotification=$pushNotification)"
    }

}
