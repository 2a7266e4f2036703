package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** The rules the cards, labels, flags and start-up rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityRulesTest {
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);

    @Test
    public void differenceLeadsWithTheDayCountThatTheCardsParse() {
        Date scheduled = new Date(0);
        assertEquals("0d 0h 45m", DateFormatter.getDifference(new Date(45 * MINUTE), scheduled));
        assertEquals("1d 2h 5m", DateFormatter.getDifference(new Date(26 * HOUR + 5 * MINUTE), scheduled));
    }

    @Test
    public void countdownShowsDaysOnlyFromOneDayOn() {
        Date now = new Date(0);
        assertEquals("3d 5h", DateFormatter.getCountdown(new Date(77 * HOUR + 10 * MINUTE), now));
        assertEquals("4h 20m", DateFormatter.getCountdown(new Date(4 * HOUR + 20 * MINUTE), now));
    }

    @Test
    public void placeholdersAreFilledInOrder() {
        assertEquals("Paris in 2 days, Paris", AppVersionUtils.fillPlaceholders("{0} in {1} days, {0}", Arrays.asList("Paris", "2")));
    }

    @Test
    public void versionsCompareByMajorMinorPatch() {
        assertEquals(30401, AppVersionUtils.parseVersion("3.4.1"));
        assertTrue(AppVersionUtils.parseVersion("3.10") > AppVersionUtils.parseVersion("3.9.9"));
    }

    @Test
    public void onlyTrueTurnsAFlagOn() {
        assertTrue(AppVersionUtils.isEnabled("TRUE"));
        assertFalse(AppVersionUtils.isEnabled("null"));
        assertFalse(AppVersionUtils.isEnabled(null));
        assertEquals(0, AppVersionUtils.parseInt("x"));
    }

    @Test
    public void queryStringKeepsOrderAndRawValues() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("accessToken", "a+b");
        params.put("lang", "en-en_GB");
        assertEquals("accessToken=a+b&lang=en-en_GB", UrlUtils.toQueryString(params));
    }

    @Test
    public void runAsyncWorksOffTheMainThreadAndAnswersOnIt() throws InterruptedException {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<String> answer = new AtomicReference<>();
        AsyncUtils.runAsync(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }, result -> {
            answer.set(result + " on " + Thread.currentThread().getName());
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertEquals("done on " + Looper.getMainLooper().getThread().getName(), answer.get());
    }
}
