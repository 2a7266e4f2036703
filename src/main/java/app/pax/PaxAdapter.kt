/*
 * Shows passenger types as counter rows and keeps their counts within several limits. These are a
 * total cap read from the localized "numOfTrav" string, at least one seated passenger, and
 * companion rules from "restrictCompanionPax" that cap one type's count at the summed counts of
 * other types. The adapter works on paxList, built from sourcePaxList, and caches per-type counts
 * and totals in its fields. A change flows through PaxViewHolder.applyChange, which sets the
 * count, reapplies the companion rules, recounts totals, updates selectability and rebinds every
 * row. bind then locks counters at zero and locks the last seated passenger, and the companion
 * getters expose the totals to the row click listeners.
 */
package app.pax

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.base.config.LocalizedStrings
import app.core.util.AppVersionUtils
import com.mobile.app.data.model.booking.Passenger
import com.mobile.app.search.view.PaxRowView
import es.dmoral.toasty.Toasty

/**
 * A counterColor, titleColor or descriptionColor of 0 leaves the row's own text colour in place.
 */
internal class PaxAdapter(private val context: Context?,
                          val sourcePaxList: ArrayList<Passenger>?,
                          private val counterColor: Int,
                          private val titleColor: Int,
                          private val descriptionColor: Int
                           ) : RecyclerView.Adapter<PaxAdapter.PaxViewHolder>() {
    /**
     * Per-type counts as last stored by countPax; only the eight type codes countPax knows have a
     * field here.
     */
    private var adultCount: Int = 0
    private var b15Count: Int = 0
    private var childCount: Int = 0
    private var infantCount: Int = 0
    private var militaryCount: Int = 0
    private var studentCount: Int = 0
    private var ycdCount: Int = 0
    private var youthCount: Int = 0
    /**
     * seatedTotal and totalPax are rebuilt by recount from paxList and include only passengers
     * with a non-empty type.
     */
    private var seatedTotal: Int = 0
    private var totalPax: Int = 0
    /**
     * Upper bound for totalPax, parsed from the localized "numOfTrav" string in initialize.
     */
    private var numOfTravellers: Int = 0
    private var toast: Toast? = null
    val paxList : ArrayList<Passenger>  = PaxListCopier.copyPaxList(sourcePaxList)
    /**
     * Maps a restricted type to the types whose counts bound it; for example, "INF=ADT,YTH" gives
     * INF -> [ADT, YTH].
     */
    private val companionRestrictions = HashMap<String, List<String>>()
    /**
     * Current bound for each restricted type: the summed counts of its listed types, recomputed on
     * every updatePaxCount.
     */
    private val keyRelationMapping = HashMap<String, Int>()

    /**
     * Kotlin runs initializers in source order, so this block must stay below paxList and the two
     * maps that updateSelectability reads.
     */
    init {
        initialize()
        updateSelectability()
        notifyDataSetChanged()
    }

    /**
     * Resets every known bound to 0; updatePaxCount then overwrites each one with the real sum.
     */
    private fun initRelationMapping() {
        for (key in companionRestrictions.keys) {
            keyRelationMapping[key] = 0
        }
    }

    /**
     * Parses "KEY=A,B|KEY2=C" pairs. Empty segments are skipped, but a non-empty segment without
     * '=' makes curr[1] throw. Entries are added or replaced, never removed.
     */
    private fun loadRestrictions() {
        val restrictCompanion = LocalizedStrings["restrictCompanionPax"]
        val restrictionParams = (if (restrictCompanion.isEmpty()) ""
                else restrictCompanion).split('|')
        restrictionParams.forEach {
            if (it.isEmpty()) return@forEach
            val curr = it.split('=')
            val key = curr[0]
            val value = curr[1]
            val allRestrictions = value.split(',')
            companionRestrictions[key] = allRestrictions
        }
        initRelationMapping()
    }

    private fun initialize() {
        numOfTravellers = AppVersionUtils.parseInt(LocalizedStrings["numOfTrav"])

        recount()
        // Make sure at least one seated passenger is selected
        if (seatedTotal <= 0) {
            // Only the first seated passenger is raised to 1. The totals are not recounted here,
            // so they leave out this passenger until the next recount.
            val firstSeated = paxList.firstOrNull { it.isSeated() }
            firstSeated?.setCount(1)
        }
    }

    /**
     * Zeroes the totals, then re-adds every passenger; countPax overwrites the per-type fields
     * rather than summing them.
     */
    private fun recount() {
        seatedTotal = 0
        totalPax = 0
        paxList.forEach { accumulate(it) }
    }

    // Lock and unlock the passengers according to other limitations on pax of certain age.
    private fun applyRelation(pax: Passenger) {

        // Check if someone is related to him so he can't be increased anymore
        if (keyRelationMapping[pax.type()]!! >= 1 && pax.count() == keyRelationMapping[pax.type()]!!) {
            // Reached only when the bound is at least 1 and the count equals it, e.g. bound 2 with
            // count 2. The !! holds because this method runs only for types that updatePaxCount
            // has just written to keyRelationMapping.
            pax.setPlusEnabled(false)
            pax.setSelectable(false)
        } else {
            // Every other case re-enables the row. For example, a bound of 0 with a count of 1
            // lands here: the count is clipped to 0 below, while plus stays enabled.
            pax.setSelectable(true)
            pax.setPlusEnabled(true)

            // Restrict the count so it is not more than the related pax count
            if (pax.count() > keyRelationMapping[pax.type()]!!) {
                pax.setCount(keyRelationMapping[pax.type()]!!)
            }
        }
    }

    /**
     * Runs the companion rules for every passenger, then marks the cap with setMaxReached, using
     * totalPax from the last recount. Typed passengers become selectable at the cap only if plus
     * is disabled, and unselectable below the cap if minus is disabled. In any other case, a
     * disabled plus makes the passenger unselectable.
     */
    fun updateSelectability() {
        for (pax in paxList) {
            updatePaxCount(pax)
            pax.setMaxReached(totalPax >= numOfTravellers)
            if (totalPax >= numOfTravellers
                    && pax.type() != ""
                    && !pax.isPlusEnabled()) {
                pax.setSelectable(true)
            } else if (totalPax < numOfTravellers
                    && pax.type() != ""
                    && !pax.isMinusEnabled()) {
                pax.setSelectable(false)
            } else {
                if (!pax.isPlusEnabled()) {
                    pax.setSelectable(false)
                }
            }
        }
    }

    /**
     * Stores the count under the type's field rather than adding to it; types other than these
     * eight change nothing.
     */
    private fun countPax(pax: Passenger) {
        when (pax.type()) {
            "ADT" -> adultCount = pax.count()
            "B15" -> b15Count = pax.count()
            "CHD" -> childCount = pax.count()
            "INF" -> infantCount = pax.count()
            "MIL" -> militaryCount = pax.count()
            "STU" -> studentCount = pax.count()
            "YCD" -> ycdCount = pax.count()
            "YTH" -> youthCount = pax.count()
        }
    }

    override fun onBindViewHolder(holder: PaxViewHolder, position: Int) {
        holder.bind(position, counterColor, titleColor, descriptionColor)
    }

    override fun getItemCount() : Int = paxList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaxViewHolder {
        return PaxViewHolder(PaxRowView(context))
    }

    /**
     * Passengers with an empty type still update their per-type field through countPax, but add
     * nothing to the totals.
     */
    private fun accumulate(pax: Passenger) {
        countPax(pax)
        if (pax.type() != "" ) {
            totalPax += pax.count()
            if (pax.isSeated()) {
                seatedTotal += pax.count()
            }
        }
    }

    /**
     * Reloads the rules from the localized string and refreshes the changed passenger's own type
     * count. Then, for each restricted type, it sums the stored counts of the listed types and
     * applies that bound to every passenger of the restricted type. Counts of other types are
     * whatever was stored earlier, for example by recount.
     */
    fun updatePaxCount(paxObject: Passenger) {
        loadRestrictions()
        countPax(paxObject)
        for ((key, value) in companionRestrictions) {
            // Sum the counts of the related pax types
            var count = 0
            for (curr in value) {
                when (curr) {
                    "ADT" -> count += adultCount
                    "CHD" -> count += childCount
                    "INF" -> count += infantCount
                    "B15" -> count += b15Count
                    "STU" -> count += studentCount
                    "YTH" -> count += youthCount
                    "YCD" -> count += ycdCount
                    "MIL" -> count += militaryCount
                }
            }
            // Example: with INF=ADT,YTH and 2 adults and 1 youth stored, INF gets a bound of 3.
            keyRelationMapping[key] = count

            // Apply the relation of the changed pax to other pax.
            for (otherPax in paxList) {
                if (otherPax.type() == key) {
                    applyRelation(otherPax)
                }
            }
        }
    }

    inner class PaxViewHolder internal constructor(paxSelector: PaxRowView) : RecyclerView.ViewHolder(paxSelector) {
        /**
         * Exposes the owning adapter as a plain Java field.
         */
        @JvmField val adapter = this@PaxAdapter

        private fun applyTextColors(row: PaxRowView, pax: Passenger, counterColor : Int, titleColor : Int, descriptionColor : Int) {
            // Set the counter, title and description texts
            row.counterView.apply {
                // Set custom color if any
                if (counterColor != 0) {
                    counterTextView.setTextColor(counterColor)
                }
                // The count is rewritten on every bind, so a recycled row never keeps the previous
                // passenger's number.
                counterTextView.setText(pax.count().toString())
            }
            row.paxTypeTitle.apply {
                if (titleColor != 0) {
                    setTextColor(titleColor)
                }
                setText(pax.title())
            }
            row.paxTypeDescription.apply {
                if (descriptionColor != 0) {
                    setTextColor(descriptionColor)
                }
                setText(pax.description())
            }
        }

        /**
         * The counter change callback is replaced on each bind, which ties the reused row to the
         * passenger it now shows.
         */
        private fun bindPaxSelector(row: PaxRowView, pax: Passenger) {
            if (pax.isRestricted()) {
                row.showRestricted()
            }
            updateButtonState(row, pax)
            updateMinusState(row, pax)
            row.counterView.setOnCounterChange(PaxCounterCallback(this, row, pax))
        }

        // Adjust the plus button according to the pax state
        private fun updateMinusState(row: PaxRowView, pax: Passenger) {
            if (pax.isPlusEnabled()) {
                row.enablePlus()
            } else {
                row.disablePlus()
            }
        }

        /**
         * Minus is enabled only for an unlocked passenger with a non-zero count.
         */
        private fun updateButtonState(row: PaxRowView, pax: Passenger) {
            if (!pax.isLocked() && pax.count() != 0) {
                row.enableMinus()
            } else {
                row.disableMinus()
            }
        }

        /**
         * The order matters. Companion bounds are applied before recount so the totals include any
         * clipped counts, and updateSelectability then reads those fresh totals.
         * notifyDataSetChanged rebinds every row, because one change can clip or lock other types.
         */
        fun applyChange(row: PaxRowView, pax: Passenger, newCount: Int, curPaxPos : Int) {
           pax.setCount(newCount)
           updatePaxCount(pax)
           recount()
           updateSelectability()
           updateMinusState(row, pax)
           notifyDataSetChanged()
       }

        /**
         * Example: a single seated passenger with count 1 gives seatedTotal 1, so it is locked and
         * its minus disabled. Any typed seated passenger is locked while seatedTotal is at most 1,
         * even one at count 0.
         */
        private fun applyAdultLimit(row: PaxRowView, pax: Passenger) {
            // Disable the minus on the only seated passenger left.
            if (seatedTotal <= 1 && pax.type() != "" && pax.isSeated()) {
                pax.setLocked(true)
                updateButtonState(row, pax)
            }
        }

        /**
         * Locks any passenger at count 0 and unlocks all others, which clears a lock left by an
         * earlier bind.
         */
        private fun updateZeroState(row: PaxRowView, pax: Passenger) : Unit {
            pax.setLocked(pax.count() <= 0)
            updateButtonState(row, pax)
        }

        fun bind(position: Int, counterColor: Int, titleColor: Int, descriptionColor: Int) {
            val row = itemView as PaxRowView;
            val curPax = paxList[position]
            row.apply {
                applyTextColors(row, curPax, counterColor, titleColor, descriptionColor)
                bindPaxSelector(this, curPax)
                // Hide the last divider; a recycled row shows it again
                if (position == paxList.size - 1) {
                    paxTypeDivider.visibility = View.GONE
                } else {
                    paxTypeDivider.visibility = View.VISIBLE
                }
                // Recount runs before the lock checks so that applyAdultLimit sees the current
                // seatedTotal.
                recount()
                // Must run before applyAdultLimit, because it resets the lock that applyAdultLimit
                // may then set again.
                updateZeroState(this, curPax)
                applyAdultLimit(this, curPax)
                // The click listeners are rebuilt on each bind with the current position and
                // colours, so they act on the passenger now in this row.
                counterView.plusButtonView.setOnClickListener(PaxIncrementListener(row, this@PaxViewHolder, curPax, counterColor, titleColor, descriptionColor, position))
                counterView.minusButtonView.setOnClickListener(PaxDecrementListener(row, this@PaxViewHolder, curPax, counterColor, titleColor, descriptionColor, position))
            }
        }

        /**
         * Cancels the previous toast so only the newest message shows; with a null context,
         * nothing is shown.
         */
        fun showToast(msg : String) {
            toast?.cancel()
            toast = context?.let { Toasty.error(it, msg, Toast.LENGTH_LONG, false) }
            toast?.show()
        }
    }

    /** The counts the Java click listeners of a row read. */
    companion object {
        /**
         * Each getter returns the adapter's private field as of its last update; none of them
         * recounts.
         */
        @JvmStatic
        fun getSeatedTotal(adapter: PaxAdapter): Int = adapter.seatedTotal

        @JvmStatic
        fun getTotalPax(adapter: PaxAdapter): Int = adapter.totalPax

        @JvmStatic
        fun getNumOfTravellers(adapter: PaxAdapter): Int = adapter.numOfTravellers
    }
}
