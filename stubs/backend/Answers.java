/*
 * Stand-in for the airline's backend server, written for this project's tests and start command.
 * The JSON answers: each one looks up data.json (through BackendServer.data()) with the values of
 * the request, and answers an unknown or wrong value with {"ERROR_MESSAGE": ...}, the form the
 * app's parsers read (LoginController; the other parsers fail on the missing fields).
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

final class Answers {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    /** Boarding starts this long before departure. */
    private static final long BOARDING = 40 * MINUTE;

    private Answers() {
    }

    private static JsonObject data() {
        return BackendServer.data();
    }

    // ---- errors and lookups ----

    /** {"ERROR_MESSAGE": text of the error key in the asked language (LANGUAGE), else English}. */
    static JsonObject error(Map<String, String> p, String key) {
        JsonObject errors = data().getAsJsonObject("errors");
        String lang = p.getOrDefault("LANGUAGE", "en").toLowerCase(Locale.ROOT);
        JsonObject texts = errors.has(lang) ? errors.getAsJsonObject(lang) : errors.getAsJsonObject("en");
        JsonObject error = new JsonObject();
        error.addProperty("ERROR_MESSAGE", str(texts, key));
        return error;
    }

    static JsonObject profileBy(String field, String value) {
        for (JsonElement e : data().getAsJsonArray("profiles")) {
            JsonObject profile = e.getAsJsonObject();
            JsonObject fields = profile.getAsJsonObject("profile");
            String actual = field.equals("ID") || field.equals("accessToken")
                    ? str(profile, field) : str(fields, field);
            if (!value.isEmpty() && actual.equalsIgnoreCase(value.trim())) {
                return profile;
            }
        }
        return null;
    }

    static JsonObject bookingBy(String recLoc) {
        for (JsonElement e : data().getAsJsonArray("trips")) {
            if (str(e.getAsJsonObject(), "recLoc").equalsIgnoreCase(recLoc.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The booking's passenger with this last name (case-insensitive), or null. */
    static JsonObject passengerBy(JsonObject booking, String lastName) {
        for (JsonElement e : booking.getAsJsonArray("passengers")) {
            if (str(e.getAsJsonObject(), "lastName").equalsIgnoreCase(lastName.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject airport(String code) {
        for (JsonElement e : data().getAsJsonArray("airports")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("code", code);
        unknown.addProperty("utcOffset", 0);
        return unknown;
    }

    static String lastNameOf(Map<String, String> p) {
        for (String key : new String[]{"DIRECT_RETRIEVE_LASTNAME", "LAST_NAME", "FF_LAST_NAME", "lastName"}) {
            if (!p.getOrDefault(key, "").isEmpty()) {
                return p.get(key);
            }
        }
        return "";
    }

    /** Null when REC_LOC and the last name match a booking; else the error to send. */
    static JsonObject checkBooking(Map<String, String> p) {
        JsonObject booking = bookingBy(p.getOrDefault("REC_LOC", ""));
        if (booking == null) {
            return error(p, "BOOKING_NOT_FOUND");
        }
        return passengerBy(booking, lastNameOf(p)) == null ? error(p, "LAST_NAME_MISMATCH") : null;
    }

    // ---- login, profile refresh, device token ----

    /** JSON POST {ID, PIN}: the profile with the member's accessToken (LOGIN_REQ and PROFILE_REFRESH_REQ), or ERROR_MESSAGE. */
    static JsonObject login(Map<String, String> p) {
        JsonObject profile = profileBy("ID", p.getOrDefault("ID", ""));
        if (profile == null || !str(profile, "PIN").equals(p.getOrDefault("PIN", ""))) {
            return error(p, "LOGIN_FAILED");
        }
        JsonObject answer = profile.getAsJsonObject("profile").deepCopy();
        answer.addProperty("accessToken", str(profile, "accessToken"));
        return answer;
    }

    /** {USER_KEY, DEVICE_TOKEN}: the registration, or ERROR_MESSAGE for an unknown key. */
    static JsonObject registerDeviceToken(Map<String, String> p) {
        JsonObject profile = profileBy("userKey", p.getOrDefault("USER_KEY", ""));
        if (profile == null) {
            return error(p, "USER_KEY_NOT_FOUND");
        }
        if (p.getOrDefault("DEVICE_TOKEN", "").isEmpty()) {
            return error(p, "TOKEN_MISSING");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("USER_KEY", p.get("USER_KEY"));
        answer.addProperty("DEVICE_TOKEN", p.get("DEVICE_TOKEN"));
        answer.addProperty("registered", true);
        return answer;
    }

    // ---- trips ----

    /** FORM POST MGetFFPNRsList: the account's trips as data.booking.mytrips.requestParam.newTripList. */
    static JsonObject tripList(Map<String, String> p) {
        JsonObject profile = profileBy("frequentFlyerNumber", p.getOrDefault("ACCOUNT_NUMBER_0", ""));
        if (profile == null) {
            return error(p, "ACCOUNT_NOT_FOUND");
        }
        String lastName = lastNameOf(p);
        if (!str(profile.getAsJsonObject("profile"), "lastName").equalsIgnoreCase(lastName.trim())) {
            return error(p, "LAST_NAME_MISMATCH");
        }
        JsonArray newTripList = new JsonArray();
        for (JsonElement recLoc : profile.getAsJsonArray("trips")) {
            JsonObject booking = bookingBy(recLoc.getAsString());
            if (booking != null && passengerBy(booking, lastName) != null) {
                newTripList.add(tripEntries(booking, passengerBy(booking, lastName)));
            }
        }
        return wrapTripList(newTripList);
    }

    /** Trip refresh / add trip by REC_LOC and last name, in the trip list's shape. */
    static JsonObject trip(Map<String, String> p) {
        JsonObject error = checkBooking(p);
        if (error != null) {
            return error;
        }
        JsonObject booking = bookingBy(p.get("REC_LOC"));
        JsonArray newTripList = new JsonArray();
        newTripList.add(tripEntries(booking, passengerBy(booking, lastNameOf(p))));
        return wrapTripList(newTripList);
    }

    private static JsonObject wrapTripList(JsonArray newTripList) {
        JsonObject requestParam = new JsonObject();
        requestParam.add("newTripList", newTripList);
        JsonObject mytrips = new JsonObject();
        mytrips.add("requestParam", requestParam);
        JsonObject booking = new JsonObject();
        booking.add("mytrips", mytrips);
        JsonObject inner = new JsonObject();
        inner.add("booking", booking);
        JsonObject root = new JsonObject();
        root.add("data", inner);
        return root;
    }

    /**
     * Times of a data segment: local departure (wall clock as UTC ms), GMT departure, local and GMT arrival.
     * The departure is its day (offset from today) and local time, or minutesFromNow from this minute.
     */
    static long[] times(JsonObject seg) {
        long fromOffset = airport(str(seg, "from")).get("utcOffset").getAsLong() * MINUTE;
        long depLocal = seg.has("minutesFromNow")
                ? System.currentTimeMillis() / MINUTE * MINUTE + seg.get("minutesFromNow").getAsLong() * MINUTE + fromOffset
                : LocalDateTime.of(LocalDate.now(ZoneOffset.UTC).plusDays(seg.get("day").getAsLong()),
                        LocalTime.parse(str(seg, "time"))).toInstant(ZoneOffset.UTC).toEpochMilli();
        long depGmt = depLocal - fromOffset;
        long arrGmt = depGmt + seg.get("minutes").getAsLong() * MINUTE;
        long arrLocal = arrGmt + airport(str(seg, "to")).get("utcOffset").getAsLong() * MINUTE;
        return new long[]{depLocal, depGmt, arrLocal, arrGmt};
    }

    static String format(long utcMillis, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).withZone(ZoneOffset.UTC)
                .format(Instant.ofEpochMilli(utcMillis));
    }

    /** One trip object per bound of the booking (the inner array of newTripList). */
    static JsonArray tripEntries(JsonObject booking, JsonObject passenger) {
        String recLoc = str(booking, "recLoc");
        String[] checkin = str(data(), "checkInTime").split("\\|");
        JsonArray entries = new JsonArray();
        JsonArray bounds = booking.getAsJsonArray("bounds");
        // The booking's journeys (each bound's departure and last arrival), as RemindersService reads them.
        JsonArray journeys = new JsonArray();
        for (JsonElement bound : bounds) {
            JsonArray segs = bound.getAsJsonArray();
            JsonObject journey = new JsonObject();
            journey.addProperty("beginDateTimeGMT", times(segs.get(0).getAsJsonObject())[1]);
            journey.addProperty("eloc", str(segs.get(segs.size() - 1).getAsJsonObject(), "to"));
            journeys.add(journey);
        }
        for (int b = 0; b < bounds.size(); b++) {
            JsonArray segs = bounds.get(b).getAsJsonArray();
            JsonObject first = segs.get(0).getAsJsonObject();
            JsonObject lastSeg = segs.get(segs.size() - 1).getAsJsonObject();
            long[] start = times(first);
            long[] end = times(lastSeg);
            JsonObject from = airport(str(first, "from"));
            JsonObject to = airport(str(lastSeg, "to"));
            JsonObject trip = new JsonObject();
            trip.addProperty("tripId", recLoc + "_" + b);
            trip.addProperty("recordLocator", recLoc);
            trip.addProperty("bookingRef", recLoc);
            trip.addProperty("pnr", recLoc);
            trip.addProperty("boundIndex", b);
            trip.addProperty("lastName", str(passenger, "lastName"));
            trip.addProperty("passengerName", str(passenger, "firstName") + " " + str(passenger, "lastName"));
            trip.addProperty("originCity", str(from, "city"));
            trip.addProperty("originAirportCode", str(from, "code"));
            trip.addProperty("destinationCity", str(to, "city"));
            trip.addProperty("destinationAirportCode", str(to, "code"));
            trip.addProperty("destinationCode", str(to, "code"));
            trip.addProperty("countryCode", str(to, "country"));
            trip.addProperty("departureDateTime", format(start[0], "yyyyMMddHHmm"));
            trip.addProperty("arrivalDateTime", format(end[2], "yyyyMMddHHmm"));
            trip.addProperty("departureTime", start[1]);
            trip.addProperty("departureTimeGmt", start[1]);
            trip.addProperty("arrivalTime", end[3]);
            trip.addProperty("arrivalTimeGmt", end[3]);
            trip.addProperty("startDate", format(start[0], "dd MMM yyyy"));
            trip.addProperty("endDate", format(end[2], "dd MMM yyyy"));
            trip.addProperty("duration", String.valueOf(end[3] - start[1]));
            long open = checkin.length > 1 ? start[1] - (long) (Double.parseDouble(checkin[0]) * HOUR) : 0;
            long close = checkin.length > 1 ? start[1] - (long) (Double.parseDouble(checkin[1]) * HOUR) : 0;
            long now = System.currentTimeMillis();
            trip.addProperty("checkinOpenTime", open);
            trip.addProperty("checkinCloseTime", close);
            trip.addProperty("isCheckinOpen", open > 0 && now >= open && now < close);
            trip.addProperty("departureDate", journeys.toString());
            boolean allCheckedIn = true;
            JsonArray segments = new JsonArray();
            JsonArray passes = new JsonArray();
            for (int s = 0; s < segs.size(); s++) {
                JsonObject seg = segs.get(s).getAsJsonObject();
                allCheckedIn &= seg.get("checkedIn").getAsBoolean();
                segments.add(segment(seg, b, s));
                if (seg.get("checkedIn").getAsBoolean()) {
                    JsonArray paxList = booking.getAsJsonArray("passengers");
                    for (int x = 0; x < paxList.size(); x++) {
                        passes.add(boardingPass(recLoc, seg, paxList.get(x).getAsJsonObject(), x, s));
                    }
                }
            }
            trip.addProperty("isCheckedIn", allCheckedIn);
            trip.add("segments", segments);
            trip.add("boardingPasses", passes);
            entries.add(trip);
        }
        return entries;
    }

    static JsonObject segment(JsonObject seg, int bound, int index) {
        long[] t = times(seg);
        JsonObject from = airport(str(seg, "from"));
        JsonObject to = airport(str(seg, "to"));
        JsonObject segment = new JsonObject();
        segment.addProperty("segmentId", String.valueOf(index + 1));
        segment.addProperty("boundIndex", bound);
        segment.addProperty("airlineCode", str(seg, "airline"));
        segment.addProperty("flightNumber", str(seg, "flight"));
        segment.addProperty("originCode", str(from, "code"));
        segment.addProperty("originAirportCode", str(from, "code"));
        segment.addProperty("originCity", str(from, "city"));
        segment.addProperty("destinationCode", str(to, "code"));
        segment.addProperty("destinationAirportCode", str(to, "code"));
        segment.addProperty("destinationCity", str(to, "city"));
        segment.addProperty("departureTime", t[0]);
        segment.addProperty("departureTimeGmt", t[1]);
        segment.addProperty("arrivalTime", t[2]);
        segment.addProperty("arrivalTimeGmt", t[3]);
        segment.addProperty("startTime", format(t[0], "yyyyMMddHHmm"));
        segment.addProperty("duration", t[3] - t[1]);
        segment.addProperty("flightInfo", str(seg, "airline") + str(seg, "flight")
                + " · " + str(seg, "cabin"));
        segment.addProperty("terminal", str(seg, "terminal"));
        segment.addProperty("bookingClass", str(seg, "bookingClass"));
        segment.addProperty("isCheckedIn", seg.get("checkedIn").getAsBoolean());
        return segment;
    }

    static JsonObject boardingPass(String recLoc, JsonObject seg, JsonObject pax, int paxIndex, int segIndex) {
        long[] t = times(seg);
        JsonObject from = airport(str(seg, "from"));
        JsonObject to = airport(str(seg, "to"));
        JsonArray seats = arr(seg, "seats");
        String flight = str(seg, "airline") + str(seg, "flight");
        String seat = paxIndex < seats.size() ? seats.get(paxIndex).getAsString() : "";
        String sequence = String.format("%03d", 10 * (segIndex + 1) + paxIndex + 1);
        JsonObject bp = new JsonObject();
        bp.addProperty("pnr", recLoc);
        bp.addProperty("firstName", str(pax, "firstName"));
        bp.addProperty("lastName", str(pax, "lastName"));
        bp.addProperty("eTicketNumber", str(pax, "eTicket"));
        bp.addProperty("frequentFlyerNumber", str(pax, "frequentFlyerNumber"));
        bp.addProperty("airlineCode", str(seg, "airline"));
        bp.addProperty("flightNumber", flight);
        bp.addProperty("operatingCarrierCode", str(seg, "airline"));
        bp.addProperty("operatingCarrierName", str(data().getAsJsonObject("site"), "airlineName"));
        bp.addProperty("srcCity", str(from, "city"));
        bp.addProperty("destCity", str(to, "city"));
        bp.addProperty("srcAirport", str(from, "code"));
        bp.addProperty("destAirport", str(to, "code"));
        bp.addProperty("departureDate", format(t[0], "ddMMMyyyy HHmm"));
        bp.addProperty("arrivalDate", format(t[0] - BOARDING, "yyyy-MM-dd'T'HH:mm:ss"));
        bp.addProperty("timestamp", t[1]);
        bp.addProperty("terminal", str(seg, "terminal"));
        bp.addProperty("gate", str(seg, "gate"));
        bp.addProperty("seat", seat);
        bp.addProperty("cabin", str(seg, "cabin"));
        bp.addProperty("cabinClass", str(seg, "bookingClass"));
        bp.addProperty("sequenceNumber", sequence);
        bp.addProperty("boardingGroup", str(seg, "boardingGroup"));
        bp.addProperty("imageCode", str(to, "code").toLowerCase(Locale.ROOT));
        String barcode = String.join("|", recLoc, str(pax, "lastName") + "/" + str(pax, "firstName"),
                str(from, "code") + str(to, "code"), flight, format(t[0], "yyyyMMdd"), seat, sequence);
        bp.addProperty("qrCode", qrCode(barcode));
        return bp;
    }

    /** The QR code of text as a base64 PNG image, the form BoardingPassView shows. */
    static String qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return Base64.getEncoder().encodeToString(Pages.png(image));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FORM POST MGetMobileFlightStatusAction: flightStatus.boundsData, one array per bound. */
    static JsonObject flightStatus(Map<String, String> p) {
        JsonObject error = checkBooking(p);
        if (error != null) {
            return error;
        }
        JsonObject statuses = data().getAsJsonObject("flightStatus");
        JsonArray boundsData = new JsonArray();
        for (JsonElement bound : bookingBy(p.get("REC_LOC")).getAsJsonArray("bounds")) {
            JsonArray flights = new JsonArray();
            for (JsonElement e : bound.getAsJsonArray()) {
                JsonObject seg = e.getAsJsonObject();
                long[] t = times(seg);
                String key = str(seg, "airline") + str(seg, "flight");
                JsonObject status = statuses.has(key) ? statuses.getAsJsonObject(key) : new JsonObject();
                JsonObject flight = new JsonObject();
                flight.addProperty("FLIGHT_NUMBER", str(seg, "flight"));
                flight.addProperty("bdatetimeGMT", t[1] + (status.has("departureDelay") ? status.get("departureDelay").getAsLong() : 0) * MINUTE);
                flight.addProperty("edatetimeGMT", t[3] + (status.has("arrivalDelay") ? status.get("arrivalDelay").getAsLong() : 0) * MINUTE);
                flight.addProperty("TERMINAL", status.has("terminal") ? str(status, "terminal") : str(seg, "terminal"));
                flights.add(flight);
            }
            boundsData.add(flights);
        }
        JsonObject flightStatus = new JsonObject();
        flightStatus.add("boundsData", boundsData);
        JsonObject root = new JsonObject();
        root.add("flightStatus", flightStatus);
        return root;
    }

    /** GET /<skin>/gettrip: the DX trip-retrieve config, with the skin that asked. */
    static JsonObject getTripConfig(String path) {
        String[] parts = path.split("/");
        JsonObject config = data().getAsJsonObject("gettrip").deepCopy();
        config.addProperty("skin", parts.length > 2 ? parts[parts.length - 2] : "");
        return config;
    }

    // ---- airports, routes, Encrypt ----

    /** {"<CODE>": {name, code, active, destinations: [{name, code, destination, startDate, endDate}]}}. */
    static JsonObject airportRoutesMap() {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        JsonObject map = new JsonObject();
        for (JsonElement e : data().getAsJsonArray("airports")) {
            JsonObject airport = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("name", str(airport, "name"));
            entry.addProperty("code", str(airport, "code"));
            entry.addProperty("active", airport.get("active").getAsBoolean());
            JsonArray destinations = new JsonArray();
            for (JsonElement r : data().getAsJsonArray("routes")) {
                JsonObject route = r.getAsJsonObject();
                if (str(route, "from").equals(str(airport, "code"))) {
                    JsonObject to = airport(str(route, "to"));
                    JsonObject item = new JsonObject();
                    item.addProperty("name", str(to, "name"));
                    item.addProperty("code", str(to, "code"));
                    item.addProperty("destination", str(to, "code"));
                    item.addProperty("startDate", today + route.get("startDay").getAsLong() * 24 * HOUR);
                    item.addProperty("endDate", today + route.get("endDay").getAsLong() * 24 * HOUR + 24 * HOUR - 1);
                    destinations.add(item);
                }
            }
            entry.add("destinations", destinations);
            map.add(str(airport, "code"), entry);
        }
        return map;
    }

    /** {"array": [{code, name}]} of the active airports. */
    static JsonObject airportList() {
        JsonArray array = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("airports")) {
            JsonObject airport = e.getAsJsonObject();
            if (airport.get("active").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.addProperty("code", str(airport, "code"));
                item.addProperty("name", str(airport, "name"));
                array.add(item);
            }
        }
        JsonObject root = new JsonObject();
        root.add("array", array);
        return root;
    }

    /** Encrypt?SITE=&LANGUAGE=: {"result": "ENC=<value>&ENCT=1", "encryption": true}. */
    static JsonObject encrypt(Map<String, String> p) {
        String site = p.getOrDefault("SITE", "");
        if (!site.equals(str(data().getAsJsonObject("site"), "siteCode"))) {
            return error(p, "SITE_NOT_FOUND");
        }
        String plain = "SITE=" + site + "&LANGUAGE=" + p.getOrDefault("LANGUAGE", "");
        String value = Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "ENC=" + value + "&ENCT=1");
        answer.addProperty("encryption", true);
        return answer;
    }
}
