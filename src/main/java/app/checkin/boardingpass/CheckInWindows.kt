package app.checkin.boardingpass

import android.text.TextUtils
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.model.data.trip.Segment
import app.model.data.trip.Trip
import java.util.Date

object CheckInWindows {

    // ── Boarding pass flags ─────────────────────────────────────────────────

    private fun hasBoardingPassFlag(trip: Trip): Boolean {
        // An absent key reads as false, so trips with no stored flag count as having no boarding
        // pass.
        return AppPreferences.getPreferences().getBoolean("BP_" + trip.tripId(), false)
    }

    fun updateSegmentFlags(trip: Trip) {
        for (segment in trip.segments()) {
            // Every segment is written, including false, so an earlier checked-in state is
            // overwritten when no flag is stored.
            segment.setCheckedIn(hasSegmentFlag(trip, segment))
        }
    }

    fun applyStoredFlag(tripObj: Trip) {
        // This only ever sets the flag to true and never clears one already set.
        if (hasBoardingPassFlag(tripObj)) {
            tripObj.setBoardingPassFlag(true)
        }
    }

    private fun hasSegmentFlag(trip: Trip, segment: Segment): Boolean {
        // The key combines trip id, segment id and the trimmed start time, so each part must
        // match the key used when the flag was stored.
        return AppPreferences.getPreferences().getBoolean(
            "BP_" + trip.tripId() + "_" + segment.segmentId() + segment.startTime().trim(),
            false
        )
    }

    // ── Check-in window ───────────────────────────────────────────────────────────

    /**
     * Updates check-in state flags on [tripObject] based on the configured check-in
     * window and the current time.
     *
     * @param checkInTime    "openHours|closeHours" before departure (split on "|")
     * @param checkInMsgTime hours before the check-in window opens at which the message window starts
     */
    fun updateCheckInState(
        tripObject: Trip,
        currentDate: Date,
        checkInTime: String,
        checkInMsgTime: String,
        isSplitTrip: Boolean
    ) {
        // The reset comes first so that empty or malformed config leaves the window closed with a
        // start of 0.
        tripObject.setCheckInWindowOpen(false)
        tripObject.setWindowStart(0)

        val nowEpoch      = currentDate.time
        val departureMs   = tripObject.departureTime()

        if (!TextUtils.isEmpty(checkInTime)) {
            // Trailing empty pieces are dropped, so "24|" gives one code and no window is
            // computed.
            val codes  = checkInTime.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (codes.size > 1) {
                // For "24|1", windowStart = departure − 24 × 3,600,000 = departure − 86,400,000
                // ms, and windowEnd = departure − 3,600,000 ms.
                val windowStart = (departureMs - codes[0].toDouble() * 3_600_000).toLong()
                val windowEnd   = (departureMs - codes[1].toDouble() * 3_600_000).toLong()

                if (!isSplitTrip) {
                    when {
                        // The check-in window is tested before the message window, so it wins if
                        // both match.
                        isWithinCheckInWindow(nowEpoch, windowStart, windowEnd) -> {
                            tripObject.setCheckInWindowOpen(true)
                            tripObject.setWindowEnd(windowEnd)
                        }
                        isWithinMessageWindow(departureMs, nowEpoch, windowStart, checkInMsgTime) -> {
                            tripObject.setWindowStart(windowStart)
                            if (nowEpoch > windowEnd) tripObject.setWindowEnd(-1)
                        }
                        // -1 marks that the window has already closed.
                        nowEpoch > windowEnd -> tripObject.setWindowEnd(-1)
                    }
                } else {
                    // Split trips never open the window here and only record an upcoming start.
                    if (nowEpoch < windowStart) tripObject.setWindowStart(windowStart)
                }
            }
        }
    }

    /** True if [nowEpoch] falls within [windowStart]–[windowEnd] (margin: 1 ms each side). */
    fun isWithinCheckInWindow(nowEpoch: Long, windowStart: Long, windowEnd: Long): Boolean =
        windowStart + 1 <= nowEpoch && windowEnd - 1 >= nowEpoch

    /**
     * True if [nowEpoch] falls within the message window immediately preceding the
     * check-in window (from [checkInMsgTimeStr] hours before [windowStart] up to [windowStart]).
     * [departureMs] is not used.
     */
    fun isWithinMessageWindow(
        departureMs: Long,
        nowEpoch: Long,
        windowStart: Long,
        checkInMsgTimeStr: String
    ): Boolean {
        if (TextUtils.isEmpty(checkInMsgTimeStr)) return false
        val messageStart = (windowStart - checkInMsgTimeStr.toDouble() * 3_600_000).toLong()
        // With "2" hours, messageStart = windowStart − 7,200,000 ms. Both ends exclude their
        // bound, so nowEpoch == windowStart falls in neither window.
        return messageStart + 1 <= nowEpoch && windowStart - 1 >= nowEpoch
    }
}
