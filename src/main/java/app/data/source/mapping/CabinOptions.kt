package app.data.source.mapping

import com.mobile.app.data.model.booking.CabinItem
import com.mobile.app.data.model.booking.Passenger

/** The cabin classes and passenger types a search offers. */
class CabinOptions {
    companion object {
        private var items = ArrayList<CabinItem>()
        private var passengers = ArrayList<Passenger>()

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
