/*
 * Hosts the boarding pass page. It reads optional arguments, builds a header, and shows either a
 * single upcoming pager or upcoming and past tabs. It also ties a BoardingPassService to the store
 * while the page is resumed. Arguments are read in onCreateView before onViewCreated uses them.
 * The service is created in onViewCreated, registered and asked to update flights in onResume, and
 * unregistered in onPause. The service calls requestScroll when the store's boarding pass data is
 * empty and resetScroll when it is not. The isTabPositionSet and isUnclickable flags let each of
 * those act at most once per tab setup.
 */
package app.boardingpass.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.R
import app.boardingpass.service.BoardingPassService
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager
import app.common.config.ConfigStore
import app.bus.EventBus
import app.core.common.ui.loading.LoadingOverlay
import navigation.ActivityNavigator
import redux.models.boardingpass.BoardingPass
import app.core.navigation.FragmentCallbacks
import app.mobile.android.home.redux.actions.LoadingEvent
import java.lang.ref.WeakReference

class BoardingPassFragment : Fragment() {
    /**optimisation for boarding pass intermediate data */
    private var hasIntermediateData = false
    private lateinit var boardingPassService: BoardingPassService
    /**
     * True only between setupTabs and the next requestScroll, so a scroll is posted at most once
     * per tab setup; the pager-only layout never sets it, so requestScroll does nothing there.
     */
    private var isTabPositionSet = false
    private var tracker: LoadingOverlay? = null
    lateinit var pageHeader: PageHeader
    private var fragmentCallbacks: FragmentCallbacks? = null
    private var displayBack = false
    /**
     * Stays empty unless the arguments carry an intermediate list, and is handed to the service on
     * every resume.
     */
    private var flightIds = ArrayList<BoardingPass>()
    private lateinit var safeActivity: AppCompatActivity
    /**
     * Set by requestScroll and cleared by resetScroll, so a reset is posted only after a scroll
     * request has been posted.
     */
    private var isUnclickable = false

    private fun initHeader() {
        pageHeader = requireView().findViewById<View>(R.id.boarding_pass_header) as PageHeader
        pageHeader.pageHeaderText.text = ConfigStore.string("tx_merciapps_label_boarding_passes")
        if (displayBack) {
            val pageHeaderIcon: ImageView = pageHeader.pageHeaderIcon
            pageHeaderIcon.visibility = View.VISIBLE
            pageHeaderIcon.setImageDrawable(ContextCompat.getDrawable(pageHeaderIcon.context, R.drawable.img_page_back))
        }
    }

    /**
     * setup the Pager To contain upcoming Only
     */
    private fun setupPager() {
        val tabViewPager = requireView().findViewById<TabViewPager>(R.id.boardingPassViewPager)
        val emptyTitle: List<String> = ArrayList()
        // Only the upcoming page is added, with an empty title list because there are no tabs to
        // label.
        tabViewPager.setupWithFragments(childFragmentManager, arrayListOf(UpcomingTripsFragment()), emptyTitle, false)
    }

    private fun setupTabs() {
        val tabViewPager = requireView().findViewById<TabViewPager>(R.id.boardingPassViewPager)
        tabViewPager.setupWithFragments(childFragmentManager,
                arrayListOf(UpcomingTripsFragment(), PastTripsFragment()),  /* Title list for tab */
                arrayListOf(ConfigStore.string("tx_merci_upcoming_trips"),
                        ConfigStore.string("tx_merciapps_past_trips")))
        isTabPositionSet = true
    }

    override fun onResume() {
        super.onResume()
        // Legacy mode has no service: the page has handed on to the pass screen.
        if (!::boardingPassService.isInitialized) return
        boardingPassService.register()
        // With intermediate data and a non-empty list, the service dispatches the list directly
        // and turns loading off. Otherwise it uses the store's upcoming and past lists or reloads
        // from storage, then turns loading on.
        boardingPassService.updateFlights(flightIds, hasIntermediateData)
    }

    override fun onPause() {
        super.onPause()
        if (::boardingPassService.isInitialized) boardingPassService.unregister()
        // Posts the reset if a scroll request is still outstanding, so isUnclickable does not stay
        // set across a pause.
        resetScroll()
    }

    fun resetScroll() {
        if (isUnclickable) {
            val tabViewPager = requireView().findViewById<TabViewPager>(R.id.boardingPassViewPager)
            // The action is queued to run later on the view's UI thread, and isUnclickable is
            // cleared at once, so a repeated call posts nothing.
            tabViewPager.tabView.post(ResetScrollAction(this))
            isUnclickable = false
        }
    }

    fun requestScroll() {
        if (isTabPositionSet) {
            isUnclickable = true
            isTabPositionSet = false
            val tabViewPager = requireView().findViewById<TabViewPager>(R.id.boardingPassViewPager)
            tabViewPager.tabView.post(ScrollAction(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fragmentCallbacks is set only through newInstance or create, so a fragment built any
        // other way, such as by the system's no-argument recreation, skips this call and
        // onFragmentReady.
        fragmentCallbacks?.onFragmentCreated(FRAGMENT_TAG)
    }

    companion object companion {
        private const val FRAGMENT_TAG = "BOARDING_PASS_FRAGMENT"
        fun newInstance(fragmentCallbacks: FragmentCallbacks): BoardingPassFragment {
            val fragment = BoardingPassFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            return fragment
        }

        fun create(fragmentCallbacks: FragmentCallbacks): BoardingPassFragment = newInstance(fragmentCallbacks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // The intermediate list makes the page skip the loading indicator and, in onViewCreated,
        // show only the upcoming pager.
        if (args != null && args.containsKey("boardingPassIntermediateData")) {
            this.flightIds = args.getParcelableArrayList("boardingPassIntermediateData")!!
            hasIntermediateData = true
            // if has flight Id then no need to show loading icon.
            EventBus.get().dispatch(LoadingEvent(false))
        }
        activity?.let {
            safeActivity = it as AppCompatActivity
        }
        // Falls back to false when there are no arguments or the key is missing.
        displayBack = arguments?.getBoolean("DISPLAY_BACK") ?: false
        return inflater.inflate(R.layout.fragment_boardingpasspage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ConfigStore.isLegacyMode()) {
            ActivityNavigator.navigate(safeActivity)
        } else {
            // The service holds only a weak reference, and its newState ignores a cleared
            // reference or a fragment that is no longer added.
            boardingPassService = BoardingPassService(WeakReference(this))
            initHeader()
            //with intermediate data only the upcoming page is shown, otherwise upcoming and past tabs.
            if (hasIntermediateData) {
                setupPager()
            } else {
                setupTabs()
            }
            tracker = LoadingOverlay(activity!!)
            fragmentCallbacks?.onFragmentReady(FRAGMENT_TAG)
        }
    }
}
