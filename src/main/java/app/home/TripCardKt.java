/*
 * Fills a flight card view (SegmentCard) from either a whole Trip or a single Segment, and starts
 * the check-in web page or the stored boarding-pass lookup from its bottom button. bindTrip or
 * bindSegment first lays out the fixed parts: airport codes, cities, dates, times, duration and
 * countdown. bindCheckinState then picks one bottom-row state: boarding pass, check-in, check-in
 * opening soon, or plain booking details. Live status JSON goes through updateFlightStatus, which
 * hands departure and arrival to updateDepartureStatus and updateArrivalStatus; these strike
 * through the scheduled time set earlier and show a shifted one beside it. Every visible label is
 * looked up by key in ConfigStore, and buildTripRefreshRequest and filterPassengersForSegment only
 * prepare data for callers.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.widget.trip.SegmentCard;
import app.checkin.CheckinParams;
import app.common.config.ConfigStore;
import com.travel.app.base.storage.DatabaseStore;
import app.core.network.AppConstants.RequestManager;
import app.common.style.FontUtils;
import app.core.util.AppVersionUtils;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import app.core.util.TimeUtils;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.ViewUtils;
import redux.models.boardingpass.TripBoardingPass;
import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.data.remote.ServiceEndpoints;
import app.data.remote.config.ServiceConfig;
import app.data.remote.url.UrlBuilder;
import app.data.remote.url.UrlComposer;

import com.dalrotia.mdp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripCardKt {
    // Bridge that lets the click listeners reach the private check-in launcher.
    public static final void openSsciPage(Trip trip, String title, Context context) {
        openCheckinWebView(trip, title, context);
    }

    // Shows the departure delay/early state; the changed time is the local scheduled time shifted by the difference.
    public static final void updateDepartureStatus(SegmentCard tripCard, long scheduledTime, long actualTime, long localTime) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        // The branch is chosen by comparing the two GMT times: a later actual time is delayed, an
        // equal one is on time, an earlier one is early. Only the on-time branch leaves the
        // changed-time view hidden and the scheduled time unstruck.
        if (actualTime > scheduledTime) {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_delayed"));
            // The difference text is split at its first "d" and the leading part is parsed as a
            // whole day count. If that part is not a plain integer, parseInt throws
            // NumberFormatException and the card is left half updated.
            int parseInt = Integer.parseInt(StringsKt.split(DateFormatter.getDifference(new Date(actualTime), new Date(scheduledTime)), new String[]{"d"}, false, 0).get(0));
            TextView changedDepartureTimeText = tripCard.getChangedDepartureTimeText();
            // The local scheduled time is shifted by the GMT gap so the shown time stays local.
            // For example, scheduled 10:00 GMT, actual 10:45 GMT and local 12:00 give 45 minutes,
            // so 12:45 is shown.
            long changedTime = actualTime - scheduledTime + localTime;
            changedDepartureTimeText.setText(TimeUtils.format(changedTime, "HH:mm"));
            changedDepartureTimeText.setVisibility(0);
            ViewUtils.setStrikeThrough(tripCard.getScheduledDepartureTimeText(), true);
            // A positive day count shows a "+N" badge, such as "+1" when the delay runs into the
            // next day. At zero the badge keeps whatever visibility it already had.
            if (parseInt > 0) {
                tripCard.getDepatureExtraDayBadge().setText("+" + parseInt);
                tripCard.getDepatureExtraDayBadge().setVisibility(0);
            }
            // The countdown is hidden against the shifted time, so a delayed flight keeps its
            // countdown until the new time has passed.
            hideCountdownIfDeparted(tripCard, changedTime);
        } else if (actualTime == scheduledTime) {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_on_time"));
            FontUtils.applyStyle(tripCard.getFlightStatusText(), "dhpCardStatusSeverityLow", tripCard.getContext());
            // With no change, the local scheduled time itself decides whether the countdown is
            // hidden.
            hideCountdownIfDeparted(tripCard, localTime);
        } else {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_early"));
            FontUtils.applyStyle(tripCard.getFlightStatusText(), "dhpCardStatusSeverityLow", tripCard.getContext());
            int parseInt = Integer.parseInt(StringsKt.split(DateFormatter.getDifference(new Date(scheduledTime), new Date(actualTime)), new String[]{"d"}, false, 0).get(0));
            TextView changedDepartureTimeText = tripCard.getChangedDepartureTimeText();
            // This is the same shift in the other direction. Scheduled 10:00 GMT, actual 09:40 GMT
            // and local 12:00 give 20 minutes early, so 11:40 is shown.
            long changedTime = localTime - (scheduledTime - actualTime);
            changedDepartureTimeText.setText(TimeUtils.format(changedTime, "HH:mm"));
            changedDepartureTimeText.setVisibility(0);
            ViewUtils.setStrikeThrough(tripCard.getScheduledDepartureTimeText(), true);
            FontUtils.applyStyle(tripCard.getChangedDepartureTimeText(), "dhpCardStatusSeverityLow", tripCard.getContext());
            if (parseInt > 0) {
                // Early flights use a "-N" badge and the same low-severity style as the status
                // text.
                tripCard.getDepatureExtraDayBadge().setText("-" + parseInt);
                tripCard.getDepatureExtraDayBadge().setVisibility(0);
                FontUtils.applyStyle(tripCard.getDepatureExtraDayBadge(), "dhpCardStatusSeverityLow", tripCard.getContext());
            }
            hideCountdownIfDeparted(tripCard, changedTime);
        }
    }

    public static final void showCompactDestination(SegmentCard tripCard, Trip trip, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // A missing city becomes an empty string, so the placeholder in the label is still filled
        // instead of getting null.
        String destinationCity = trip.getDestinationCity();
        if (destinationCity == null) {
            destinationCity = "";
        }
        // The visible flag maps to View.VISIBLE (0) or View.GONE (8). GONE also frees the layout
        // space.
        tripCard.getCompactContentLayout().setVisibility(visible ? 0 : 8);
        tripCard.getCompactContent1().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_trip_to_text"), CollectionsKt.listOf(destinationCity)));
    }

    public static final void showTripCities(SegmentCard tripCard, Trip trip, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        tripCard.getTripDetailsContent().setVisibility(visible ? 0 : 8);
        // Both cities fall back to an empty string, unlike the segment version, which passes them
        // through as they are.
        String originCity = trip.getOriginCity();
        if (originCity == null) {
            originCity = "";
        }
        String destinationCity = trip.getDestinationCity();
        if (destinationCity == null) {
            destinationCity = "";
        }
        tripCard.getSourceCityNameText().setText(originCity);
        tripCard.getDestCityNameText().setText(destinationCity);
    }

    public static final void showTripTimes(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        String departureDateTime = trip.getDepartureDateTime();
        // Trip times are stored as yyyyMMddHHmm strings and reduced to HH:mm. A null date stays
        // null, and setText(null) then shows an empty view.
        String departureTime = departureDateTime != null ? AppVersionUtils.convertFormat(departureDateTime, "yyyyMMddHHmm", "HH:mm") : null;
        String arrivalDateTime = trip.getArrivalDateTime();
        String arrivalTime = arrivalDateTime != null ? AppVersionUtils.convertFormat(arrivalDateTime, "yyyyMMddHHmm", "HH:mm") : null;
        tripCard.getScheduledArrivalTimeText().setVisibility(0);
        tripCard.getScheduledDepartureTimeText().setVisibility(0);
        // The arrival badge and changed-arrival text are hidden on every bind, so a status from an
        // earlier bind does not remain. The departure counterparts are not reset here.
        tripCard.getArrivalExtraDayBadge().setVisibility(8);
        tripCard.getChangedArrivalTimeText().setVisibility(8);
        tripCard.getScheduledDepartureTimeText().setText(departureTime);
        tripCard.getScheduledArrivalTimeText().setText(arrivalTime);
    }

    public static final void bindTrip(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // Each helper writes only its own views, so the order matters only where two touch the
        // same view. The large check-in row is hidden last, and bindCheckinState may show it
        // again.
        showCompactDestination(tripCard, trip, true);
        showTripCountdown(tripCard, trip);
        showTripAirportCodes(tripCard, trip);
        showTripDuration(tripCard, trip, true);
        showTripTimes(tripCard, trip);
        showTripDates(tripCard, trip, true);
        showTripCities(tripCard, trip, true);
        tripCard.getCheckinRowLargeText().setVisibility(8);
    }

    public static final void updateFlightStatus(SegmentCard tripCard, Segment segment, JSONObject data) throws JSONException {
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // A null card skips everything. Otherwise getLong throws JSONException for a missing or
        // non-numeric key before any view changes.
        if (tripCard != null) {
            long departureGmt = data.getLong("bdatetimeGMT");
            long arrivalGmt = data.getLong("edatetimeGMT");
            View flightStatusText = tripCard.getFlightStatusText();
            flightStatusText.setVisibility(0);
            // The segment's GMT schedule is compared with the live GMT value, and the segment's
            // local time is the base that gets shifted for display.
            updateDepartureStatus(tripCard, segment.getDepartureTimeGmt(), departureGmt, segment.getDepartureTime());
            updateArrivalStatus(tripCard, segment.getArrivalTimeGmt(), arrivalGmt, segment.getArrivalTime());
            // The live terminal replaces the third bottom value only for a checked-in segment and
            // only when it is non-empty.
            if (segment.isCheckedIn()) {
                String string = data.getString("TERMINAL");
                if (!(string == null || string.length() == 0)) {
                    tripCard.getBottomLayerContentText3().setText(data.getString("TERMINAL"));
                }
            }
        }
    }

    public static final void showTripCountdown(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // The trip countdown is measured from trip.getDepartureTime() to now. The segment version
        // uses the GMT departure time instead.
        String countdown = DateFormatter.getCountdown(new Date(trip.getDepartureTime()), TimeUtils.toDate(System.currentTimeMillis()));
        // If the countdown text has a "d", only the part before it goes into the "days to go"
        // label. Otherwise the whole countdown text fills the "departing in" label.
        if (StringsKt.contains(countdown, "d", false)) {
            tripCard.getCompactContent2().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_days_to_go_text"), CollectionsKt.listOf(StringsKt.split(countdown, new String[]{"d"}, false, 0).get(0))));
        } else {
            tripCard.getCompactContent2().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_departing_in"), CollectionsKt.listOf(countdown)));
        }
    }

    public static final void showCheckinOpening(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        showBookingDetails(tripCard, trip);
        // This is the time from now until check-in opens, as formatted by DateFormatter. The
        // bottom button is hidden because there is nothing to act on yet.
        String timeToOpen = DateFormatter.getDifference(new Date(trip.getCheckinOpenTime()), TimeUtils.toDate(System.currentTimeMillis()));
        tripCard.getCheckinRowLargeText().setVisibility(0);
        tripCard.getCheckinTextLarge().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_checkin_open_msg"), CollectionsKt.listOf(timeToOpen)));
        tripCard.getBottomLayerButton().setVisibility(8);
    }

    public static final void bindSegment(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // This is the segment counterpart of bindTrip. It fills the expanded content and
        // flight-number rows, while bindTrip fills the compact content. It does not touch the
        // large check-in row.
        showSegmentCountdown(tripCard, segment);
        showFlightNumber(tripCard, segment);
        showSegmentInfo(tripCard, segment);
        showSegmentDates(tripCard, segment, true);
        showSegmentAirportCodes(tripCard, segment);
        showSegmentDuration(tripCard, segment, true);
        showSegmentCities(tripCard, segment, true);
        showSegmentTimes(tripCard, segment);
    }

    public static final void showFlightNumber(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The airline code and number are joined with no space, so "XY" and "123" show as "XY123".
        // A null part appears as the text "null".
        String flightNumber = segment.getAirlineCode() + segment.getFlightNumber();
        tripCard.getFlightStatusInfoLayout().setVisibility(0);
        tripCard.getFlightNumberText().setText(flightNumber);
        // The status text stays hidden until updateFlightStatus makes it visible with live data.
        tripCard.getFlightStatusText().setVisibility(8);
    }

    public static final void showSegmentCountdown(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The countdown runs from the GMT departure to now and goes into expandedContent1, the
        // view that hideCountdownIfDeparted may hide later.
        String countdown = DateFormatter.getCountdown(new Date(segment.getDepartureTimeGmt()), TimeUtils.toDate(System.currentTimeMillis()));
        if (StringsKt.contains(countdown, "d", false)) {
            tripCard.getExpandedContent1().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_days_to_go_text"), CollectionsKt.listOf(StringsKt.split(countdown, new String[]{"d"}, false, 0).get(0))));
        } else {
            tripCard.getExpandedContent1().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_departing_in"), CollectionsKt.listOf(countdown)));
        }
    }

    public static final void hideCountdownIfDeparted(SegmentCard tripCard, long departureTime) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        // This method only hides the view. Nothing in these methods shows expandedContent1 again,
        // so a rebind that sets new countdown text still leaves it hidden.
        if (System.currentTimeMillis() > departureTime) {
            tripCard.getExpandedContent1().setVisibility(8);
        }
    }

    public static final void showSegmentTimes(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // Departure and arrival are epoch-millisecond values formatted as local HH:mm. They are
        // also the localTime bases that the status methods shift.
        String departureTime = TimeUtils.format(segment.getDepartureTime(), "HH:mm");
        String arrivalTime = TimeUtils.format(segment.getArrivalTime(), "HH:mm");
        tripCard.getScheduledArrivalTimeText().setVisibility(0);
        tripCard.getScheduledDepartureTimeText().setVisibility(0);
        // The arrival badge and changed-arrival text are reset here. The departure badge and
        // changed-departure time are left as they are.
        tripCard.getArrivalExtraDayBadge().setVisibility(8);
        tripCard.getChangedArrivalTimeText().setVisibility(8);
        tripCard.getScheduledDepartureTimeText().setText(departureTime);
        tripCard.getScheduledArrivalTimeText().setText(arrivalTime);
    }

    public static final void updateArrivalStatus(SegmentCard tripCard, long scheduledTime, long actualTime, long localTime) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        // The cases mirror updateDepartureStatus, but none of the arrival branches hides the
        // countdown.
        if (actualTime > scheduledTime) {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_delayed"));
            // The day count is parsed the same way as for departure, from the text before the
            // first "d".
            int parseInt = Integer.parseInt(StringsKt.split(DateFormatter.getDifference(new Date(actualTime), new Date(scheduledTime)), new String[]{"d"}, false, 0).get(0));
            // As for the departure, the local scheduled time is moved by the gap.
            tripCard.getChangedArrivalTimeText().setText(TimeUtils.format(actualTime - scheduledTime + localTime, "HH:mm"));
            tripCard.getChangedArrivalTimeText().setVisibility(0);
            ViewUtils.setStrikeThrough(tripCard.getScheduledArrivalTimeText(), true);
            // A positive day count gives a "+N" arrival badge, and zero leaves it as it was.
            if (parseInt > 0) {
                tripCard.getArrivalExtraDayBadge().setText("+" + parseInt);
                tripCard.getArrivalExtraDayBadge().setVisibility(0);
            }
        } else if (actualTime == scheduledTime) {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_on_time"));
            FontUtils.applyStyle(tripCard.getFlightStatusText(), "dhpCardStatusSeverityLow", tripCard.getContext());
        } else {
            tripCard.getFlightStatusText().setText(ConfigStore.Companion.getLabel("tx_merciapps_early"));
            FontUtils.applyStyle(tripCard.getFlightStatusText(), "dhpCardStatusSeverityLow", tripCard.getContext());
            int parseInt2 = Integer.parseInt(StringsKt.split(DateFormatter.getDifference(new Date(scheduledTime), new Date(actualTime)), new String[]{"d"}, false, 0).get(0));
            // Early arrival example: scheduled 15:00 GMT, actual 14:50 GMT and local 17:00 show
            // 16:50.
            tripCard.getChangedArrivalTimeText().setText(TimeUtils.format(localTime - (scheduledTime - actualTime), "HH:mm"));
            tripCard.getChangedArrivalTimeText().setVisibility(0);
            ViewUtils.setStrikeThrough(tripCard.getScheduledArrivalTimeText(), true);
            FontUtils.applyStyle(tripCard.getChangedArrivalTimeText(), "dhpCardStatusSeverityLow", tripCard.getContext());
            // An early arrival by whole days shows "-N" in the low-severity style.
            if (parseInt2 > 0) {
                tripCard.getArrivalExtraDayBadge().setText("-" + parseInt2);
                tripCard.getArrivalExtraDayBadge().setVisibility(0);
                FontUtils.applyStyle(tripCard.getArrivalExtraDayBadge(), "dhpCardStatusSeverityLow", tripCard.getContext());
            }
        }
    }

    public static final void showSegmentCities(SegmentCard tripCard, Segment segment, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // Segment cities are not null-guarded and are passed directly to setText.
        String originCity = segment.getOriginCity();
        String destinationCity = segment.getDestinationCity();
        tripCard.getTripDetailsContent().setVisibility(visible ? 0 : 8);
        tripCard.getSourceCityNameText().setText(originCity);
        tripCard.getDestCityNameText().setText(destinationCity);
    }

    public static final void showTripAirportCodes(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // Missing trip airport codes fall back to an empty string, so the views are cleared
        // instead of getting null.
        String originCode = trip.getOriginAirportCode();
        if (originCode == null) {
            originCode = "";
        }
        String destinationCode = trip.getDestinationAirportCode();
        if (destinationCode == null) {
            destinationCode = "";
        }
        tripCard.getSourceAirportCodeText().setText(originCode);
        tripCard.getDestAirportCodeText().setText(destinationCode);
    }

    public static final void showTripDates(SegmentCard tripCard, Trip trip, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // The date row visibility follows the flag, and the texts are still written when it is
        // hidden.
        tripCard.getJourneyDateLayout().setVisibility(visible ? 0 : 8);
        // Trip dates are already strings and are shown unformatted, with null shown as empty.
        String endDate = trip.getEndDate();
        if (endDate == null) {
            endDate = "";
        }
        String startDate = trip.getStartDate();
        if (startDate == null) {
            startDate = "";
        }
        tripCard.getJourneyStartDateText().setText(startDate);
        tripCard.getJourneyEndDateText().setText(endDate);
    }

    // Default-argument bridge: bit 8 of the mask marks the segment as omitted.
    public static void showCheckin$default(SegmentCard tripCard, Trip trip, Context context, Segment segment, int mask, Object marker) {
        showCheckin(tripCard, trip, context, (mask & 8) != 0 ? null : segment);
    }

    public static final void showCheckin(SegmentCard tripCard, Trip trip, Context context, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // With a segment, the bottom rows show the PNR, class and terminal. Without one, they show
        // the PNR, passenger and class.
        if (segment != null) {
            showSegmentBookingDetails(tripCard, trip, segment);
        } else {
            showBookingDetails(tripCard, trip);
        }
        // A close time of 0 or less means none is known, so the small "closes in" row is hidden
        // instead of showing a difference from the epoch.
        if (trip.getCheckinCloseTime() > 0L) {
            String timeToClose = DateFormatter.getDifference(new Date(trip.getCheckinCloseTime()), TimeUtils.toDate(System.currentTimeMillis()));
            tripCard.getCheckinRowSmallText().setVisibility(0);
            tripCard.getCheckinTextSml().setText(AppVersionUtils.fillPlaceholders(ConfigStore.Companion.getLabel("tx_merciapps_checkin_close_msg"), CollectionsKt.listOf(timeToClose)));
        } else {
            tripCard.getCheckinRowSmallText().setVisibility(8);
        }
        // The check-in button is always shown here, and its click goes through
        // CheckinClickListener.
        tripCard.getBottomLayerButton().setText(ConfigStore.Companion.getLabel("tx_merciapps_mytrip_checkin"));
        tripCard.getBottomLayerButton().setVisibility(0);
        // With a null context, the button is shown but no listener is attached in this call.
        if (context != null) {
            tripCard.getBottomLayerButton().setOnClickListener(new CheckinClickListener(context, tripCard, trip));
        }
    }

    public static final void showTripDuration(SegmentCard tripCard, Trip trip, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        tripCard.getTripDurationText().setVisibility(visible ? 0 : 8);
        String duration = trip.getDuration();
        // The duration string is parsed as milliseconds, and a null duration counts as 0. A
        // non-numeric string throws NumberFormatException.
        long parseLong = Long.parseLong(duration == null ? "0" : duration);
        long currentTimeMillis = System.currentTimeMillis();
        // The duration is turned into text by taking the difference between now plus the duration
        // and now. For example, "5400000" is a 90-minute gap formatted by DateFormatter.
        tripCard.getTripDurationText().setText(DateFormatter.getDifference(TimeUtils.toDate(parseLong + currentTimeMillis), TimeUtils.toDate(currentTimeMillis)));
    }

    public static final void showBookingDetails(SegmentCard tripCard, Trip trip) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // The trip-level bottom row shows the PNR first, the passenger second and the booking
        // class third.
        tripCard.getBottomLayerHeaderText2().setText(ConfigStore.Companion.getLabel("tx_merci_text_booking_passenger"));
        tripCard.getBottomLayerHeaderText1().setText(ConfigStore.Companion.getLabel("tx_merciapps_title_str_pnr"));
        tripCard.getBottomLayerHeaderText3().setText(ConfigStore.Companion.getLabel("tx_merci_text_booking_class"));
        TextView bottomLayerContentText1 = tripCard.getBottomLayerContentText1();
        String pnr = trip.getPnr();
        // A missing PNR or passenger name shows "-" so the column is never blank.
        bottomLayerContentText1.setText(pnr == null ? "-" : pnr);
        TextView bottomLayerContentText2 = tripCard.getBottomLayerContentText2();
        String passengerName = trip.getPassengerName();
        bottomLayerContentText2.setText(passengerName == null ? "-" : passengerName);
        tripCard.getBottomLayerContentText3().setText(getBookingClass(trip));
    }

    public static final void showSegmentBookingDetails(SegmentCard tripCard, Trip trip, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The segment-level row puts the class second and the terminal third, so the same views
        // carry different fields than in showBookingDetails.
        tripCard.getBottomLayerHeaderText2().setText(ConfigStore.Companion.getLabel("tx_merci_text_booking_class"));
        tripCard.getBottomLayerHeaderText1().setText(ConfigStore.Companion.getLabel("tx_merciapps_title_str_pnr"));
        tripCard.getBottomLayerHeaderText3().setText(ConfigStore.Companion.getLabel("tx_merci_text_terminal"));
        TextView bottomLayerContentText1 = tripCard.getBottomLayerContentText1();
        String pnr = trip.getPnr();
        bottomLayerContentText1.setText(pnr == null ? "-" : pnr);
        // The terminal defaults to "-" and is replaced only by a non-empty segment terminal.
        // updateFlightStatus may overwrite it later with live data.
        tripCard.getBottomLayerContentText3().setText("-");
        tripCard.getBottomLayerContentText2().setText(getBookingClass(trip));
        CharSequence terminal = segment.getTerminal();
        if (terminal != null && terminal.length() > 0) {
            tripCard.getBottomLayerContentText3().setText(terminal);
        }
    }

    private static final void openCheckinWebView(Trip trip, String title, Context context) {
        // These four string extras are passed to WebViewActivity. They give the target URL, the
        // page type, the toolbar title and the source.
        Pair[] pairs = new Pair[4];
        // The URL is the configured check-in URL combined by UrlComposer with the parameters built
        // from the trip.
        pairs[0] = TuplesKt.to("WV_REQ_URL", UrlComposer.compose(CheckinParams.fromTrip(trip), ServiceConfig.getCheckinUrl()));
        pairs[1] = TuplesKt.to("WV_TYPE", "SSCI");
        pairs[2] = TuplesKt.to("WV_TITLE", title);
        pairs[3] = TuplesKt.to("WV_SOURCE", "CHECK-IN");
        // Anko's internalStartActivity builds the Intent with these extras and starts the activity
        // from the given context.
        AnkoInternals.internalStartActivity(context, WebViewActivity.class, pairs);
    }

    public static final String getBookingClass(Trip trip) {
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        String bookingClass = "-";
        // The class comes from the first segment only, and "-" is used when there are no segments
        // or that segment has no class.
        if (!trip.getSegments().isEmpty()) {
            String segmentClass = trip.getSegments().get(0).getBookingClass();
            if (segmentClass != null) {
                bookingClass = segmentClass;
            }
        }
        return bookingClass;
    }

    public static final void showSegmentInfo(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The expanded layout is made visible here, so the segment info and countdown rows can be
        // seen.
        tripCard.getExpandedContentLayout().setVisibility(0);
        tripCard.getExpandedContent2().setText(segment.getFlightInfo());
    }

    // Default-argument bridge: bit 8 of the mask marks the segment as omitted.
    public static void showBoardingPass$default(SegmentCard tripCard, Trip trip, Context context, Segment segment, int mask, Object marker) {
        showBoardingPass(tripCard, trip, context, (mask & 8) != 0 ? null : segment);
    }

    public static final void showBoardingPass(SegmentCard tripCard, Trip trip, Context context, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // With a null segment (a checked-in trip) the trip's booking details and the button show.
        // With a segment it is shown only once that segment is checked in.
        if (segment != null) {
            showSegmentBookingDetails(tripCard, trip, segment);
            tripCard.getBottomLayerButton().setVisibility(segment.isCheckedIn() ? 0 : 8);
        } else {
            showBookingDetails(tripCard, trip);
            tripCard.getBottomLayerButton().setVisibility(0);
        }
        // The label is set after visibility in both paths, so a hidden button still carries the
        // boarding-pass text.
        tripCard.getBottomLayerButton().setText(ConfigStore.Companion.getLabel("tx_merciapps_dhp_boarding_pass"));
        // The listener receives the segment as given. With null, it acts for the whole trip.
        if (context != null) {
            tripCard.getBottomLayerButton().setOnClickListener(new BoardingPassClickListener(tripCard, trip, segment, context));
        }
    }

    public static final void showSegmentDates(SegmentCard tripCard, Segment segment, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // Segment dates come from the local departure and arrival millis as "dd MMM yyyy". The end
        // date is the arrival day, so an overnight flight shows two different days.
        String endDate = TimeUtils.format(segment.getArrivalTime(), "dd MMM yyyy");
        String startDate = TimeUtils.format(segment.getDepartureTime(), "dd MMM yyyy");
        tripCard.getJourneyDateLayout().setVisibility(visible ? 0 : 8);
        tripCard.getJourneyStartDateText().setText(startDate);
        tripCard.getJourneyEndDateText().setText(endDate);
    }

    public static final void openBoardingPass(Trip tripObject, Segment segment, Context context) {
        Intrinsics.checkParameterIsNotNull(tripObject, "tripObject");
        // Stored boarding passes are read under the key "DB_SSCI_BOARDINGPASS". The result goes to
        // StoredBoardingPassHandler, which holds the trip, segment and context.
        DatabaseStore.INSTANCE.read("DB_SSCI_BOARDINGPASS", new StoredBoardingPassHandler(tripObject, segment, context));
    }

    public static final Pair<String, Map<String, String>> buildTripRefreshRequest(Context context, String recLoc, String lastName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(recLoc, "recLoc");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        // The base URL comes from UrlBuilder using the trip-refresh endpoint and the shared
        // request parameters. The embedded-transaction query parameter is then appended to it.
        String url = UrlBuilder.INSTANCE.getUrl(context, ServiceEndpoints.getTripRefresh(), RequestManager.getParameters()).buildUpon().appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MGetMobileFlightStatusAction").toString();
        // Uri.toString() is declared as possibly null to Kotlin callers, so this check throws
        // IllegalStateException if it were null.
        Intrinsics.checkExpressionValueIsNotNull(url, "urlForTripRefresh.buildU\u2026StatusAction\").toString()");
        // These seven request parameters retrieve the booking by booking reference and last name,
        // with a JSON result. The returned pair gives the URL first and the parameters second.
        Map<String, String> params = MapsKt.mapOf(new Pair("REC_LOC", recLoc), new Pair("DIRECT_RETRIEVE_LASTNAME", lastName), new Pair("result", "json"), new Pair("DIRECT_RETRIEVE", "TRUE"), new Pair("ACTION", "MODIFY"), new Pair("REC_LOC_TYPE", "BOOKINGREF"), new Pair("doNotProcessFareData", "TRUE"));
        return new Pair<>(url, params);
    }

    public static final void bindCheckinState(SegmentCard tripCard, Trip trip, Segment segment, Context context) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        // States are tested in a fixed order: checked in, then check-in open, then an opening time
        // in the future, then plain booking details. The first match wins.
        if (segment == null) {
            if (trip.isCheckedIn()) {
                // Mask 8 tells the default-argument bridge that the segment is omitted, so the
                // trip-level rows are used.
                showBoardingPass$default(tripCard, trip, context, null, 8, null);
            } else if (trip.isCheckinOpen() && !trip.isCheckedIn()) {
                showCheckin$default(tripCard, trip, context, null, 8, null);
            } else if (trip.getCheckinOpenTime() > 0L) {
                showCheckinOpening(tripCard, trip);
            } else {
                tripCard.getCheckinRowLargeText().setVisibility(8);
                showBookingDetails(tripCard, trip);
            }
        } else if (segment.isCheckedIn()) {
            showBoardingPass(tripCard, trip, context, segment);
        } else if (trip.isCheckinOpen() && !segment.isCheckedIn()) {
            showCheckin(tripCard, trip, context, segment);
        } else if (trip.getCheckinOpenTime() > 0L) {
            // For a segment, the opening state still uses showCheckinOpening, which writes the
            // trip-level booking rows (passenger and class) instead of the segment ones.
            showCheckinOpening(tripCard, trip);
        } else {
            // The large check-in row is hidden so a message from an earlier state does not stay on
            // the card.
            tripCard.getCheckinRowLargeText().setVisibility(8);
            showSegmentBookingDetails(tripCard, trip, segment);
        }
    }

    public static final void showSegmentAirportCodes(SegmentCard tripCard, Segment segment) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The origin and destination airport codes are preferred. When one is null, the plain
        // origin or destination code is used instead.
        String originCode = segment.getOriginAirportCode();
        if (originCode == null) {
            originCode = segment.getOriginCode();
        }
        String destinationCode = segment.getDestinationAirportCode();
        if (destinationCode == null) {
            destinationCode = segment.getDestinationCode();
        }
        tripCard.getSourceAirportCodeText().setText(originCode);
        tripCard.getDestAirportCodeText().setText(destinationCode);
    }

    public static final void showSegmentDuration(SegmentCard tripCard, Segment segment, boolean visible) {
        Intrinsics.checkParameterIsNotNull(tripCard, "tripCard");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // The segment duration is already a long in milliseconds. It is formatted the same way as
        // the trip duration, as a difference from now.
        long duration = segment.getDuration();
        long currentTimeMillis = System.currentTimeMillis();
        tripCard.getTripDurationText().setVisibility(visible ? 0 : 8);
        tripCard.getTripDurationText().setText(DateFormatter.getDifference(TimeUtils.toDate(duration + currentTimeMillis), TimeUtils.toDate(currentTimeMillis)));
    }

    public static final ArrayList<TripBoardingPass> filterPassengersForSegment(ArrayList<TripBoardingPass> paxIds, Segment segment) {
        Intrinsics.checkParameterIsNotNull(paxIds, "paxIds");
        Intrinsics.checkParameterIsNotNull(segment, "segment");
        // A new list is returned and the input list is left unchanged. An empty input gives an
        // empty result.
        ArrayList<TripBoardingPass> matching = new ArrayList<>();
        Iterator<TripBoardingPass> iterator = paxIds.iterator();
        while (iterator.hasNext()) {
            TripBoardingPass next = iterator.next();
            String flightNumbers = next.getFlightNumbers();
            // A pass with no flight numbers stops the whole filter with a NullPointerException
            // instead of being skipped.
            if (flightNumbers == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Matching is a substring test against the trimmed segment flight number. For example,
            // "12" is found inside "1234", so such a pass is also kept.
            if (StringsKt.contains(flightNumbers, String.valueOf(StringsKt.trim(segment.getFlightNumber())), false)) {
                matching.add(next);
            }
        }
        return matching;
    }
}
