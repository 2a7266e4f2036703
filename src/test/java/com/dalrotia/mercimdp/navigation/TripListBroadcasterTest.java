/*
 * Checks that TripListBroadcaster.invoke, given a trip-list JSON string, enqueues RemindersService
 * through JobIntentService. The result is read back from Robolectric's shadow JobScheduler.
 */
package com.dalrotia.mercimdp.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import androidx.core.app.JobIntentService;
import com.dalrotia.mercimdp.services.localnotifications.RemindersService;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Under the app's own AppController: a broadcast trip list starts the reminders job (id 333). */
@RunWith(RobolectricTestRunner.class)
public class TripListBroadcasterTest {
    @Test
    public void aBroadcastTripListEnqueuesTheRemindersJob() throws Exception {
        // JobIntentService keeps the job scheduler of the first application that enqueued: forget an earlier test's.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // A newList with no bookings is enough to trigger the enqueue.
        TripListBroadcaster.INSTANCE.invoke("{\"newList\":{}}");
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(RemindersService.class.getName(), shadowOf(jobs).getPendingJob(333).getService().getClassName());
    }
}
