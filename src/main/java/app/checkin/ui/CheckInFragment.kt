/*
 * Runs two paths from onViewCreated. The first is a one-time direct open when the arguments carry
 * a booking. The second is an asynchronous read of the stored trip list that fills the page with
 * rows. Both paths end in openCheckin, which starts the web view. openTrips needs no view and
 * works on the raw stored string.
 */
package app.checkin.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R
import app.base.config.LocalizedStrings
import app.checkin.CheckinParams
import app.checkin.boardingpass.CheckInWindows
import app.core.navigation.FragmentCallbacks
import app.data.remote.config.ServiceConfig
import app.data.remote.url.UrlComposer
import app.model.data.trip.Trip
import app.trips.TripRepository
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.dalrotia.mdp.webview.WebViewActivity
import com.travel.app.base.storage.DatabaseStore
import java.util.Date

/**
 * Check-in (CHECKIN_HOME): the stored trips whose check-in window is open and that are not
 * checked in; a tap opens the trip's check-in page (SSCI) in the web view. Opened for one booking
 * (REC_LOC and LAST_NAME arguments), it opens that booking's check-in page at once.
 */
class CheckInFragment : Fragment() {
    lateinit var pageHeader: PageHeader
    /**
     * Set only through create; a fragment built any other way reports nothing.
     */
    private var fragmentCallbacks: FragmentCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_check_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageHeader = view.findViewById(R.id.checkInPageHeader)
        pageHeader.pageHeaderText.text = LocalizedStrings.getString("checkinHeader")
        pageHeader.showBackIcon(arguments)
        fragmentCallbacks?.onFragmentSelected(FRAGMENT_TAG)
        val recLoc = arguments?.getString("REC_LOC")
        val lastName = arguments?.getString("LAST_NAME")
        // Both arguments must be present; with either one missing the page only lists trips.
        if (recLoc != null && lastName != null) {
            // Only once: the page comes back here without the booking.
            requireArguments().remove("REC_LOC")
            openCheckin(CheckinParams(recLoc, lastName))
        }
        // The read answers later, so the answer is dropped if the view was destroyed in the
        // meantime.
        DatabaseStore.read("DB_TRIPLIST") { stored -> if (this.view != null) showTrips(openTrips(stored)) }
    }

    private fun showTrips(trips: List<Trip>) {
        val list = requireView().findViewById<LinearLayout>(R.id.checkInTripList)
        // Clears earlier rows, so a second call replaces the list instead of adding to it.
        list.removeAllViews()
        for (trip in trips) {
            val row = layoutInflater.inflate(R.layout.item_check_in_trip, list, false) as TextView
            row.text = "${trip.recordLocator()}  ${trip.originCity} - ${trip.destinationCity}"
            // Each row captures its own trip, so a tap opens that booking's page.
            row.setOnClickListener { openCheckin(CheckinParams.fromTrip(trip)) }
            list.addView(row)
        }
    }

    private fun openCheckin(params: CheckinParams) {
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        // The check-in URL is composed on every open from the booking parameters and the check-in
        // URL of ServiceConfig.
        intent.putExtra("WV_REQ_URL", UrlComposer.compose(params, ServiceConfig.getCheckinUrl()))
        intent.putExtra("WV_TYPE", "SSCI")
        intent.putExtra("WV_TITLE", LocalizedStrings.getString("checkinHeader"))
        intent.putExtra("WV_SOURCE", "CHECK-IN")
        startActivity(intent)
    }

    companion object companion {
        private const val FRAGMENT_TAG = "CHECKIN_FRAGMENT"

        fun create(fragmentCallbacks: FragmentCallbacks): CheckInFragment {
            val fragment = CheckInFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            return fragment
        }

        /**
         * The trips of the stored list (DB_TRIPLIST) whose check-in window (the config's
         * checkinWindow, "open|close" hours before departure) is open now and that are not
         * checked in.
         */
        fun openTrips(stored: String?): List<Trip> {
            // A missing or empty stored list gives no trips without any parsing.
            if (stored.isNullOrEmpty()) return emptyList()
            val window = LocalizedStrings.getConfig("checkinWindow")
            return TripRepository.parseTrips(stored).filter { trip ->
                CheckInWindows.updateCheckInState(trip, Date(), window, "", false)
                trip.isCheckinOpen && !trip.isCheckedIn
            }
        }
    }
}
