/*
 * Stand-in for the airline's backend server, written for this project's tests and start command.
 * The pages the app's web view opens (check-in, trip details, the availability POST, forgot password, register,
 * the access-token profile page): plain HTML showing what was asked, every value escaped, with
 * the booking, airports or profile the request names looked up in data.json; and the plain
 * placeholder picture served for a destination or airline image or a country's Home background.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Builds the HTML pages and placeholder images that BackendServer.dispatch returns, and every page
 * ends with the request method, the path and a table of all merged parameters, each value
 * HTML-escaped. The check-in and trip pages first ask Answers.checkBooking for an error, then list
 * the booking from Answers.bookingBy. On check-in, the first bound whose first segment has a
 * second Answers.times value later than now gets a form. Posting CHECKIN marks that bound's
 * segments checkedIn and embeds a script that waits for window.nativeAppBridgeReady before posting
 * each boarding pass and the header. Images are 320×180 PNGs in one colour taken from the code's
 * hash, or null for a code data.json does not know.
 */
final class Pages {
    private Pages() {
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A page with a title, an optional section of already-escaped HTML, and the request's parameters. */
    static String page(String title, String section, String method, String path, Map<String, String> p) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>")
                .append(section)
                .append("<p id=\"request\">").append(escape(method)).append(' ').append(escape(path)).append("</p>")
                .append("<table id=\"params\">");
        for (Map.Entry<String, String> e : p.entrySet()) {
            html.append("<tr><th>").append(escape(e.getKey())).append("</th><td>").append(escape(e.getValue())).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    static String plain(String title, String method, String path, Map<String, String> p) {
        return page(title, "", method, path, p);
    }

    /** Check-in: the booking named by REC_LOC and the last name, or the error. */
    static String checkin(String method, String path, Map<String, String> p) {
        return booking("Check-in", method, path, p);
    }

    /** Trip details (the trip retrieve page): the booking's passengers and flights, as check-in shows them. */
    static String trip(String method, String path, Map<String, String> p) {
        return booking("Trip details", method, path, p);
    }

    /** The booking named by REC_LOC and the last name (with the check-in form on the check-in page), or the error. */
    private static String booking(String title, String method, String path, Map<String, String> p) {
        StringBuilder section = new StringBuilder();
        JsonObject error = Answers.checkBooking(p);
        if (error != null) {
            section.append("<p id=\"error\">").append(escape(error.get("ERROR_MESSAGE").getAsString())).append("</p>");
        } else {
            JsonObject booking = Answers.bookingBy(p.get("REC_LOC"));
            section.append("<h2>").append(escape(str(booking, "recLoc"))).append("</h2><ul id=\"passengers\">");
            for (JsonElement e : booking.getAsJsonArray("passengers")) {
                JsonObject pax = e.getAsJsonObject();
                section.append("<li>").append(escape(str(pax, "firstName") + " " + str(pax, "lastName"))).append("</li>");
            }
            section.append("</ul><ul id=\"flights\">");
            for (JsonElement bound : booking.getAsJsonArray("bounds")) {
                for (JsonElement s : bound.getAsJsonArray()) {
                    JsonObject seg = s.getAsJsonObject();
                    section.append("<li>").append(escape(str(seg, "airline") + str(seg, "flight") + " "
                            + str(seg, "from") + "-" + str(seg, "to") + " "
                            + Answers.format(Answers.times(seg)[0], "dd MMM yyyy HH:mm"))).append("</li>");
                }
            }
            section.append("</ul>");
            if (title.equals("Check-in")) {
                checkinForm(section, booking, p);
            }
        }
        return page(title, section.toString(), method, path, p);
    }

    /**
     * The check-in of the booking's next bound: a form, and once it is sent (CHECKIN) the bound's
     * flights marked checked in and a script that sends each passenger's boarding pass to the app
     * (an "mbpData" message, which the app's ssci.js hands to its bridge once injected) and the
     * confirmation page's header (a "header" message, id CKIN_CONF).
     */
    private static void checkinForm(StringBuilder section, JsonObject booking, Map<String, String> p) {
        JsonArray bound = null;
        for (JsonElement b : booking.getAsJsonArray("bounds")) {
            if (bound == null && Answers.times(b.getAsJsonArray().get(0).getAsJsonObject())[1] > System.currentTimeMillis()) {
                bound = b.getAsJsonArray();
            }
        }
        if (bound == null) {
            return;
        }
        if (!p.containsKey("CHECKIN")) {
            section.append("<form id=\"checkin\" method=\"post\"><input type=\"hidden\" name=\"REC_LOC\" value=\"")
                    .append(escape(str(booking, "recLoc"))).append("\"><input type=\"hidden\" name=\"LAST_NAME\" value=\"")
                    .append(escape(Answers.lastNameOf(p))).append("\"><input type=\"hidden\" name=\"CHECKIN\" value=\"true\">")
                    .append("<button type=\"submit\">Check in</button></form>");
            return;
        }
        JsonArray passes = new JsonArray();
        JsonArray passengers = booking.getAsJsonArray("passengers");
        for (int s = 0; s < bound.size(); s++) {
            JsonObject seg = bound.get(s).getAsJsonObject();
            seg.addProperty("checkedIn", true);
            for (int x = 0; x < passengers.size(); x++) {
                passes.add(Answers.boardingPass(str(booking, "recLoc"), seg, passengers.get(x).getAsJsonObject(), x, s));
            }
        }
        section.append("<p id=\"checkedIn\">Checked in</p><script>\nvar passes = ")
                .append(passes.toString().replace("</", "<\\/")).append(";\n")
                .append("var header = {\"pageData\":{\"header\":{\"title\":\"Check-in\",\"id\":\"CKIN_CONF\",\"backButtonForApp\":true,\"cancelButtonForApp\":true}}};\n")
                .append("(function send() {\n  if (!window.nativeAppBridgeReady) { setTimeout(send, 100); return; }\n")
                .append("  passes.forEach(function (pass) { window.postMessage({type: 'mbpData', data: pass}, '*'); });\n")
                .append("  window.postMessage({type: 'header', data: header}, '*');\n")
                .append("})();\n</script>");
    }

    /**
     * For "<CODE>.png" of an airport, an airport's country or the airline of data.json: a plain PNG
     * of a pale colour of its own taken from the code (dark text stays readable on it); else null.
     */
    static byte[] placeholderImage(String file) {
        String code = file.replaceFirst("\\.png$", "");
        if (str(Answers.airport(code), "name").isEmpty() && !code.equals(str(BackendServer.data().getAsJsonObject("site"), "airlineCode"))
                && !BackendServer.data().getAsJsonArray("airports").toString().contains("\"country\":\"" + code + "\"")) {
            return null;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 320 * 180; i++) {
            image.setRGB(i % 320, i / 320, 0x808080 | code.hashCode() * 0x9E3779B1 >>> 8 & 0x7F7F7F);
        }
        return png(image);
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** Availability POST: the searched bounds with the airports' names, then every parameter. */
    static String availability(String method, String path, Map<String, String> p) {
        StringBuilder section = new StringBuilder("<ul id=\"bounds\">");
        for (int i = 1; p.containsKey("B_LOCATION_" + i); i++) {
            String from = p.get("B_LOCATION_" + i);
            String to = p.getOrDefault("E_LOCATION_" + i, "");
            section.append("<li>").append(escape(name(from) + " (" + from + ") - " + name(to) + " (" + to + ") "
                    + p.getOrDefault("B_DATE_" + i, ""))).append("</li>");
        }
        int travellers = 0;
        while (p.containsKey("TRAVELLER_TYPE_" + (travellers + 1))) {
            travellers++;
        }
        section.append("</ul><p id=\"summary\">").append(escape("Trip type " + p.getOrDefault("TRIP_TYPE", "")
                + ", " + travellers + " traveller(s)")).append("</p>");
        return page("Flight availability", section.toString(), method, path, p);
    }

    private static String name(String code) {
        String name = str(Answers.airport(code), "name");
        return name.isEmpty() ? "unknown airport" : name;
    }

    /** The access-token profile page: the profile whose token is in accessToken, or the error. */
    static String profile(String method, String path, Map<String, String> p) {
        JsonObject account = Answers.profileBy("accessToken", p.getOrDefault("accessToken", ""));
        String section;
        if (account == null) {
            section = "<p id=\"error\">" + escape(Answers.error(p, "TOKEN_NOT_FOUND").get("ERROR_MESSAGE").getAsString()) + "</p>";
        } else {
            JsonObject profile = account.getAsJsonObject("profile");
            section = "<p id=\"profile\">" + escape(str(profile, "firstName") + " " + str(profile, "lastName")
                    + ", " + str(profile, "tier") + " " + str(profile, "frequentFlyerNumber")
                    + ", " + str(profile, "totalMiles") + " miles") + "</p>";
        }
        return page("My profile", section, method, path, p);
    }
}
