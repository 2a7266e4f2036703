/*
 * Checks that ReminderTimeCalculator.computeReminderTimes turns a JSON array of journeys, a
 * current date and a pipe-separated window into one (reminder millis, destination) pair per
 * journey, in array order. It yields an empty list for a one-field window or for input that is not
 * JSON.
 */
package com.dalrotia.mercimdp.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reminder times: departure less the window's first field in hours; 0 once that time has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTimeCalculatorTest {
    private static final String JOURNEYS = "[{\"beginDateTimeGMT\":100000000,\"eloc\":\"LHR\"},{\"beginDateTimeGMT\":10000000,\"eloc\":\"EDI\"}]";

    @Test
    public void eachJourneyGetsItsReminderAndAPassedOneGetsZero() {
        ArrayList<Pair<Long, String>> times = ReminderTimeCalculator.INSTANCE.computeReminderTimes(JOURNEYS, new Date(50_000_000L), "2|1");
        assertEquals(2, times.size());
        // 2 hours is 7,200,000 ms, so LHR gives 92,800,000, which is still after the 50,000,000
        // used as now.
        assertEquals(Long.valueOf(100_000_000L - 7_200_000L), times.get(0).first);
        assertEquals("LHR", times.get(0).second);
        // EDI's 10,000,000 less 7,200,000 is 2,800,000, which is before now, so EDI keeps its slot
        // with 0 instead of being dropped.
        assertEquals(Long.valueOf(0L), times.get(1).first);
    }

    @Test
    public void aWindowWithOneFieldOrUnreadableJourneysGiveNoReminder() {
        assertTrue(ReminderTimeCalculator.INSTANCE.computeReminderTimes(JOURNEYS, new Date(0L), "2").isEmpty());
        assertTrue(ReminderTimeCalculator.INSTANCE.computeReminderTimes("not json", new Date(0L), "2|1").isEmpty());
    }
}
