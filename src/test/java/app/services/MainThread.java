/*
 * Test helper for this package's service tests: runUntil pumps the main looper in 5 ms steps for
 * up to ten seconds and returns silently on timeout, leaving failure to the caller's assertions.
 */
package app.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper until done holds: the services answer from a background thread. */
final class MainThread {
    private MainThread() {
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
