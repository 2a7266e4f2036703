/*
 * Subscribes to the store's boardingPassData only while resumed and rebuilds the Upcoming tab from
 * every state it receives. Each rebuild sets which of the list and the empty view shows, sets the
 * empty heading and installs a fresh card adapter. A card tap starts BoardingPassActivity with
 * that flight's passes under the extra boardingPassData.
 */
package app.boardingpass.ui2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.bus.EventBus
import app.common.config.ConfigStore
import app.home.state.BoardingPassData
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import org.rekotlin.StoreSubscriber
import redux.models.boardingpass.BoardingPass

/**
 * The Upcoming tab of the boarding passes page: one card per flight of the upcoming boarding passes
 * in the store; a tap opens them in BoardingPassActivity.
 */
class UpcomingTripsFragment : Fragment(), StoreSubscriber<BoardingPassData?> {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boardingpass_upcoming, container, false)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getStore().subscribe(this) { it.select { state -> state.boardingPassData } }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getStore().unsubscribe(this)
    }

    override fun newState(state: BoardingPassData?) {
        // States that arrive before the view exists, or after it is gone, are dropped.
        val view = view ?: return
        // A null state or null list counts as empty, and null entries are removed before they
        // reach the card adapter.
        val upcoming: List<BoardingPass> = state?.upcoming?.filterNotNull() ?: emptyList()
        val list = view.findViewById<RecyclerView>(R.id.upcomingBoardingPassList)
        val emptyView = view.findViewById<EmptyView>(R.id.upcomingEmptyBoardingPassView)
        // Exactly one of the list and the empty view is visible at a time.
        list.visibility = if (upcoming.isEmpty()) View.GONE else View.VISIBLE
        emptyView.visibility = if (upcoming.isEmpty()) View.VISIBLE else View.GONE
        emptyView.emptyHeadingText.text = ConfigStore.getText("tx_merciapps_boardingpass_unavailable")
        list.layoutManager = LinearLayoutManager(context)
        // A new adapter per state keeps the list in step with the latest store data, at the cost
        // of rebinding every card.
        list.adapter = BoardingPassCardAdapter(requireContext(), upcoming) { passes ->
            startActivity(Intent(context, BoardingPassActivity::class.java).putParcelableArrayListExtra("boardingPassData", passes))
        }
    }
}
