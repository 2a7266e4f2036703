package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The next-trip card's rules: the countdown and the check-in state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripCardTest {
    private static final long HOUR = 3_600_000L;

    private final SegmentCard card = new SegmentCard(RuntimeEnvironment.getApplication());

    private static Trip trip(long departureIn, boolean checkinOpen, long checkinOpensIn) {
        long now = System.currentTimeMillis();
        return JsonUtils.getGson().fromJson("{\"recordLocator\":\"ABC123\",\"destinationCity\":\"Paris\",\"duration\":\"4500000\","
                + "\"departureTime\":" + (now + departureIn) + ",\"isCheckinOpen\":" + checkinOpen + ","
                + "\"checkinOpenTime\":" + (checkinOpensIn > 0 ? now + checkinOpensIn : 0) + ","
                + "\"checkinCloseTime\":" + (now + departureIn - HOUR) + "}", Trip.class);
    }

    @Test
    public void theCountdownCountsDaysAheadAndHoursOnTheDay() {
        TripCardKt.bindTrip(card, trip(3 * 24 * HOUR + HOUR / 2, false, 0));
        assertEquals("3 days to go", card.getCompactContent2().getText().toString());
        TripCardKt.bindTrip(card, trip(5 * HOUR + HOUR / 2, false, 0));
        assertTrue(card.getCompactContent2().getText().toString().startsWith("Departing in 5h"));
    }

    @Test
    public void anOpenCheckinOffersTheButtonAndTheClosingTime() {
        TripCardKt.bindCheckinState(card, trip(20 * HOUR, true, 0), null, card.getContext());
        assertEquals("Check in", card.getBottomLayerButton().getText().toString());
        assertEquals(View.VISIBLE, card.getBottomLayerButton().getVisibility());
        assertTrue(card.getCheckinTextSml().getText().toString().startsWith("Check-in closes in 0d 18h"));
    }

    @Test
    public void aCheckinNotYetOpenShowsWhenItOpensWithoutAButton() {
        TripCardKt.bindCheckinState(card, trip(3 * 24 * HOUR, false, 48 * HOUR + HOUR / 2), null, card.getContext());
        assertTrue(card.getCheckinTextLarge().getText().toString().startsWith("Check-in opens in 2d 0h"));
        assertEquals(View.GONE, card.getBottomLayerButton().getVisibility());
    }
}
