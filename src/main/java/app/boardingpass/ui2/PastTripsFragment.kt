/*
 * Shows past boarding passes as a list of cards, with an empty-state view as the alternative.
 * Outside legacy mode, onViewCreated creates a PastBoardingPassService holding a weak reference to
 * this fragment. It gives the service a callback that builds the list, and the service is
 * registered on each resume and unregistered on each pause. Every view is looked up through
 * requireView(), so setupList, showEmptyState and showPastTrips must run while the fragment's view
 * exists. The last two only flip visibility between the list and the empty view and never change
 * the adapter.
 */
package app.boardingpass.ui2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.boardingpass.service.PastBoardingPassService
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import app.common.config.ConfigStore
import app.common.style.FontUtils
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import navigation.ActivityNavigator
import redux.models.boardingpass.BoardingPass
import redux.models.boardingpass.TripBoardingPass
import java.lang.ref.WeakReference

class PastTripsFragment : Fragment() {

    private lateinit var pastBoardingPassService: PastBoardingPassService

    private lateinit var boardingPassCardAdapter: BoardingPassCardAdapter
    /**
     * Captured in onCreateView and used by setupList to build the adapter.
     */
    private lateinit var safeContext: Context
    private lateinit var safeActivity: AppCompatActivity

    override fun onResume() {
        super.onResume()
        pastBoardingPassService.register()
    }

    override fun onPause() {
        super.onPause()
        pastBoardingPassService.unregister()
    }

    /**
     * Sends the tapped card's trip passes to BoardingPassActivity under the boardingPassData
     * extra.
     */
    private fun openBoardingPassActivity(boardingPassData: ArrayList<TripBoardingPass>) {
        val intent = Intent(this.context, BoardingPassActivity::class.java)
        intent.putParcelableArrayListExtra("boardingPassData", boardingPassData)
        startActivity(intent)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // context and activity are null only while the fragment is detached, and in that case
        // these fields stay unset.
        context?.let { it1 ->
            safeContext = it1
        }

        activity?.let {  it1 ->
            safeActivity = it1 as AppCompatActivity
        }
        return inflater.inflate(R.layout.fragment_boardingpass_past_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ConfigStore.isLegacyMode()) {
            ActivityNavigator.navigate(safeActivity)
        } else {
            pastBoardingPassService = PastBoardingPassService(WeakReference(this))
            // The service hands the passes to show through this callback, and each call rebuilds
            // the list from scratch.
            pastBoardingPassService.setCallback { boardingPasses -> setupList(boardingPasses) }
        }
    }

    /**
     * Once we have the list of boarding cards to be displayed to UI, this setupList is called to show the list of the boarding pass cards.
     *
     * @param boardingPasses
     */
    private fun setupList(boardingPasses: List<BoardingPass>) {
        // A new adapter is made per call; its click callback receives the tapped card's
        // TripBoardingPass list and opens the detail activity.
        boardingPassCardAdapter = BoardingPassCardAdapter(
            safeContext,
            boardingPasses
        ) { boardingPassData -> openBoardingPassActivity(boardingPassData) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            boardingPassCardAdapter
    }

    // If the App does not have Any boarding Pass List, show the empty State
    fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        val emptyBoardingPassView = requireView().findViewById<EmptyView>(R.id.pastEmptyBoardingPassView)
        emptyBoardingPassView.visibility = View.VISIBLE
        // The empty view is recolored with the configured color3 style before its icon and texts
        // are filled.
        FontUtils.applyColor(emptyBoardingPassView, "color3")
        emptyBoardingPassView.emptyIcon.setImageDrawable(
                DrawableLoader.load(emptyBoardingPassView.context,
                        R.drawable.img_empty_boarding_pass))
        emptyBoardingPassView.emptyHeadingText.text = ConfigStore.string("tx_merciapps_boardingpass_unavailable")
        emptyBoardingPassView.emptyContentText.text = ConfigStore.string("tx_merciapps_past_boardingpass_unavailable")
    }

    // If the App Does Have Boarding Pass List, Show the Boarding Pass List.
    fun showPastTrips() {
        // Reverses showEmptyState by hiding the empty view and showing the list again.
        requireView().findViewById<EmptyView>(R.id.pastEmptyBoardingPassView).visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
            View.VISIBLE
    }
}
