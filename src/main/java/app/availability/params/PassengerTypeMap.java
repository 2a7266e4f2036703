package app.availability.params;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type of the string-to-string parameter blocks merged into the availability request.
 */
final class PassengerTypeMap extends TypeToken<HashMap<String, String>> {
}
