/*
 * Binds hand-built Trip and Segment objects to one SegmentCard through TripCardKt's top-level
 * functions and reads back texts and visibilities. Trip times are offsets from the current clock,
 * so countdowns read the same on every run. Only prefixes are asserted where the minutes could
 * drift.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.core.util.TimeUtils;
import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The next-trip card's rules: the countdown, the check-in state and the live flight status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripCardTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * Built on the Robolectric application context. JUnit makes a new instance per test, so each
     * test gets a new card.
     */
    private final SegmentCard card = new SegmentCard(RuntimeEnvironment.getApplication());

    /**
     * departureIn and checkinOpensIn are milliseconds from now. A checkinOpensIn of zero or less
     * writes checkinOpenTime 0, and check-in always closes one hour before departure.
     */
    private static Trip trip(long departureIn, boolean checkinOpen, long checkinOpensIn) {
        long now = System.currentTimeMillis();
        return JsonUtils.getGson().fromJson("{\"recordLocator\":\"ABC123\",\"destinationCity\":\"Paris\",\"duration\":\"4500000\","
                + "\"departureTime\":" + (now + departureIn) + ",\"isCheckinOpen\":" + checkinOpen + ","
                + "\"checkinOpenTime\":" + (checkinOpensIn > 0 ? now + checkinOpensIn : 0) + ","
                + "\"checkinCloseTime\":" + (now + departureIn - HOUR) + "}", Trip.class);
    }

    @Test
    public void theCountdownCountsDaysAheadAndHoursOnTheDay() {
        // Three days plus half an hour: the extra half hour keeps the gap above three whole days
        // while the test runs.
        TripCardKt.bindTrip(card, trip(3 * 24 * HOUR + HOUR / 2, false, 0));
        assertEquals("3 days to go", card.getCompactContent2().getText().toString());
        // Five and a half hours ahead, on the departure day, switches the text to the hours form.
        TripCardKt.bindTrip(card, trip(5 * HOUR + HOUR / 2, false, 0));
        assertTrue(card.getCompactContent2().getText().toString().startsWith("Departing in 5h"));
    }

    @Test
    public void anOpenCheckinOffersTheButtonAndTheClosingTime() {
        // Departure is 20 h away and check-in closes 1 h earlier, so 19 h less the elapsed
        // milliseconds remain. The text shows whole hours only, so it reads 0d 18h.
        TripCardKt.bindCheckinState(card, trip(20 * HOUR, true, 0), null, card.getContext());
        assertEquals("Check in", card.getBottomLayerButton().getText().toString());
        assertEquals(View.VISIBLE, card.getBottomLayerButton().getVisibility());
        assertTrue(card.getCheckinTextSml().getText().toString().startsWith("Check-in closes in 0d 18h"));
    }

    @Test
    public void aCheckinNotYetOpenShowsWhenItOpensAndTheButtonComesOnceCheckedIn() {
        // Check-in opens in 48.5 h, shown as 2d 0h, and the button stays hidden while check-in is
        // closed.
        TripCardKt.bindCheckinState(card, trip(3 * 24 * HOUR, false, 48 * HOUR + HOUR / 2), null, card.getContext());
        assertTrue(card.getCheckinTextLarge().getText().toString().startsWith("Check-in opens in 2d 0h"));
        assertEquals(View.GONE, card.getBottomLayerButton().getVisibility());

        // The same card bound again for a checked-in trip offers its passes with the booking details.
        Trip checkedIn = JsonUtils.getGson().fromJson("{\"recordLocator\":\"GHJ789\",\"isCheckedIn\":true}", Trip.class);
        TripCardKt.bindCheckinState(card, checkedIn, null, card.getContext());
        assertEquals(View.VISIBLE, card.getBottomLayerButton().getVisibility());
        assertEquals("GHJ789", card.getBottomLayerContentText1().getText().toString());
    }

    @Test
    public void aLateArrivalShowsItsNewLocalTimeAndTheDayItMovesTo() throws Exception {
        // The arrival airport is an hour ahead of GMT; the flight lands 25 hours late.
        long gmt = 1_900_000_000_000L;
        // departureTime equals its GMT value, but arrivalTime is gmt + 3 h against an
        // arrivalTimeGmt of gmt + 2 h, which gives the one-hour offset.
        Segment segment = JsonUtils.getGson().fromJson("{\"departureTimeGmt\":" + gmt + ",\"departureTime\":" + gmt
                + ",\"arrivalTimeGmt\":" + (gmt + 2 * HOUR) + ",\"arrivalTime\":" + (gmt + 3 * HOUR) + "}", Segment.class);
        TripCardKt.showSegmentTimes(card, segment);
        // The new GMT arrival is gmt + 27 h. Adding the one-hour offset gives a local gmt + 28 h,
        // which is 25 h after the scheduled local gmt + 3 h, hence the +1 badge.
        TripCardKt.updateFlightStatus(card, segment, new JSONObject().put("bdatetimeGMT", gmt).put("edatetimeGMT", gmt + 27 * HOUR));
        assertEquals(View.VISIBLE, card.getChangedArrivalTimeText().getVisibility());
        // The expected text uses the same formatter, so the JVM's time zone affects both sides
        // alike.
        assertEquals(TimeUtils.format(gmt + 28 * HOUR, "HH:mm"), card.getChangedArrivalTimeText().getText().toString());
        assertEquals(View.VISIBLE, card.getArrivalExtraDayBadge().getVisibility());
        assertEquals("+1", card.getArrivalExtraDayBadge().getText().toString());
    }
}
