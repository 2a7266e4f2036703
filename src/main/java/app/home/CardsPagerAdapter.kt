/*
 * Pages through a fixed list of prebuilt views. Each page adds the view at its position to the
 * container and removes it on destroy, so every entry must be a non-null View.
 */
package app.home

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class CardsPagerAdapter(cardsToBeInjected: List<Any?>) : PagerAdapter() {
    private val cardViews: List<Any?>
    override fun getCount(): Int {
        return cardViews.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(cardViews[position] as View)
        return cardViews.get(position)!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(cardViews[position] as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page object is the view itself, so an identity check matches them.
        return view === obj
    }

    init {
        cardViews = cardsToBeInjected
    }
}
