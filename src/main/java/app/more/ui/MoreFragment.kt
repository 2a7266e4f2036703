/*
 * Lists the store's overflow buttons as tappable rows, rebuilt from scratch on each store update
 * while the fragment is started. Its two callbacks are set only through create(), and its view is
 * inflated from fragment_more.
 */
package app.more.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R
import app.bus.EventBus
import app.core.common.data.model.button.CustomButton
import app.core.navigation.FragmentCallbacks
import org.rekotlin.StoreSubscriber

/**
 * The More page: one row per bottom-bar button that did not fit in the bar (the store's
 * overflowButtons, from MainActivity's TripsUpdatedEvent). A tap hands the button to
 * [onButtonClick], which opens its screen.
 */
class MoreFragment : Fragment(), StoreSubscriber<List<CustomButton>?> {
    /**
     * Both stay null on an instance not made by create(), such as one the system re-creates, and
     * the safe calls then skip them.
     */
    private var fragmentCallbacks: FragmentCallbacks? = null
    private var onButtonClick: ((CustomButton) -> Any?)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentCallbacks?.onFragmentSelected(FRAGMENT_TAG)
    }

    override fun onStart() {
        super.onStart()
        // The select narrows the subscription to overflowButtons, so newState gets just that list.
        // Subscribing in onStart and leaving in onStop means requireView() has a view to search.
        EventBus.getStore().subscribe(this) { it.select { state -> state.overflowButtons } }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getStore().unsubscribe(this)
    }

    override fun newState(state: List<CustomButton>?) {
        val list = requireView().findViewById<LinearLayout>(R.id.moreButtonList)
        // All rows are removed before new ones are added, so repeated updates never leave
        // duplicate rows. A null list leaves the page empty.
        list.removeAllViews()
        for (button in state.orEmpty()) {
            val row = layoutInflater.inflate(R.layout.item_more_button, list, false) as TextView
            row.text = button.title
            row.setOnClickListener { onButtonClick?.invoke(button) }
            list.addView(row)
        }
    }

    companion object companion {
        private const val FRAGMENT_TAG = "MORE_FRAGMENT"

        fun create(fragmentCallbacks: FragmentCallbacks, onButtonClick: (CustomButton) -> Any?): MoreFragment {
            val fragment = MoreFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            fragment.onButtonClick = onButtonClick
            return fragment
        }
    }
}
