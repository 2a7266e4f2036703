/*
 * The state is two companion-object lists shared by every caller. load replaces both lists from
 * ConfigStore before calling back. The getters return those same list instances, not copies, so
 * changes made by a caller are seen everywhere. getItems, getOptions and getCabinList all return
 * the cabin list. setItems replaces the cabin list only, and the next load overwrites it.
 */
package app.data.source.mapping

import app.common.config.ConfigStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.app.data.model.booking.CabinItem
import com.mobile.app.data.model.booking.Passenger

/**
 * The cabin classes and passenger types a search offers, read from the config values
 * "cabinClasses" ([{"code","name"}…]) and "passengerTypes" ([{"type","title","description",
 * "count","minCount","maxCount","ageRange","label"}…]). A missing value gives an empty list.
 */
class CabinOptions {
    companion object {
        private var items = ArrayList<CabinItem>()
        private var passengers = ArrayList<Passenger>()

        /** Reads both lists from the config, then calls [onLoaded]. */
        @JvmStatic
        fun load(onLoaded: () -> Unit) {
            // The anonymous TypeToken subclasses keep the element types at runtime, so Gson builds
            // CabinItem and Passenger objects instead of plain maps.
            items = parse(ConfigStore.getValue("cabinClasses"), object : TypeToken<ArrayList<CabinItem>>() {})
            passengers = parse(ConfigStore.getValue("passengerTypes"), object : TypeToken<ArrayList<Passenger>>() {})
            // onLoaded runs on the caller's thread after both assignments, so the callback always
            // sees both new lists.
            onLoaded()
        }

        /**
         * An empty config value gives a fresh empty list without calling Gson.
         */
        private fun <T> parse(json: String, type: TypeToken<ArrayList<T>>): ArrayList<T> =
            if (json.isEmpty()) ArrayList() else Gson().fromJson(json, type.type)

        @JvmStatic
        fun getItems(): ArrayList<CabinItem> = items

        @JvmStatic
        fun setItems(list: ArrayList<CabinItem>) {
            items = list
        }

        @JvmStatic
        fun getOptions(): ArrayList<CabinItem> = items

        @JvmStatic
        fun getCabinList(): ArrayList<CabinItem> = items

        @JvmStatic
        fun getPassengers(): ArrayList<Passenger> = passengers
    }
}
