/*
 * Exercises DatabaseStore's asynchronous key-value calls from Java. The callbacks are Kotlin
 * function types, so each lambda returns Unit.INSTANCE. Results arrive later on the main thread
 * and are gathered in a list that MainThread.runUntil polls until both have come in. The calls are
 * issued back to back, and the assertions expect their callbacks to run in the order the calls
 * were made.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.travel.app.base.storage.DatabaseStore;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Application;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseStoreTest {
    @Test
    public void writeThenReadGivesTheValueOnTheMainThread() throws Exception {
        List<Object> results = new ArrayList<>();
        // save's callback receives a row id, which only needs to be positive here.
        DatabaseStore.Companion.save("DB_TRIPLIST", "[{\"recLoc\":\"ABC123\"}]", row -> {
            results.add(row);
            return Unit.INSTANCE;
        });
        DatabaseStore.Companion.read("DB_TRIPLIST", value -> {
            // The read result must be delivered on the main looper, not on the thread that did the
            // query.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(value);
            return Unit.INSTANCE;
        });
        MainThread.runUntil(() -> results.size() == 2);
        assertTrue((Long) results.get(0) > 0);
        assertEquals("[{\"recLoc\":\"ABC123\"}]", results.get(1));
    }

    @Test
    public void theNoArgumentCallbackShapeDeletes() throws Exception {
        List<Object> results = new ArrayList<>();
        DatabaseStore.addOrUpdateData("DB_USERPROFILES", "{}");
        // delete takes a callback with no argument. The getData queued after it finds the key gone
        // and passes null.
        DatabaseStore.delete("DB_USERPROFILES", () -> {
            results.add("deleted");
            return Unit.INSTANCE;
        });
        DatabaseStore.getData("DB_USERPROFILES", value -> {
            results.add(value);
            return Unit.INSTANCE;
        });
        MainThread.runUntil(() -> results.size() == 2);
        assertEquals("deleted", results.get(0));
        assertNull(results.get(1));
    }
}
