/*
 * Sends real HTTP requests through AppConstants.RequestManager to a local server that is started
 * once for the class. Its port is published in the backend.port system property before any URL is
 * built, and UrlBuilder combines the configured scheme and host with that port. The tests check
 * two URL forms, a JSON POST and a form POST that fails. One shared callback writes the outcome
 * into answer: slot 0 holds success or error joined to the request tag, slot 1 the body or error
 * text. Tests poll slot 0 with MainThread.runUntil.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import app.core.network.AppConstants;
import app.core.network.NetworkCallback;
import app.data.remote.url.UrlBuilder;
import backend.BackendServer;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Application;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Real HTTP to the backend stand-in, at the config's host with the port the test sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {
    /**
     * JUnit makes a new instance for each test, so this array starts empty every time and a
     * previous test's answer cannot end the next wait early.
     */
    private final String[] answer = new String[2];

    @BeforeClass
    public static void startBackend() {
        // start(0) asks for port 0, and the returned port must be in the property before any URL
        // is built.
        System.setProperty("backend.port", String.valueOf(BackendServer.start(0)));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
        System.clearProperty("backend.port");
    }

    private final NetworkCallback callback = new NetworkCallback() {
        @Override
        public void onSuccess(String reqTag, String data, Map<AppConstants.RequestKey, ?> originalRequest) {
            answer[0] = "success:" + reqTag;
            answer[1] = data;
        }

        @Override
        public void onError(String reqTag, String error, Map<AppConstants.RequestKey, ?> originalRequest) {
            answer[0] = "error:" + reqTag;
            answer[1] = error;
        }
    };

    @Test
    public void urlsUseTheConfiguredSchemeHostAndPort() {
        Map<String, String> params = new HashMap<>();
        params.put("SITE", "DRSITE");
        Uri uri = UrlBuilder.getUrl(RuntimeEnvironment.getApplication(), "/mobile/service", params);
        assertEquals("http://127.0.0.1:" + BackendServer.port() + "/mobile/service?SITE=DRSITE", uri.toString());
        // buildUrl joins its two parts as path segments under the same base, with no query.
        assertEquals("http://127.0.0.1:" + BackendServer.port() + "/mobile/gettrip", UrlBuilder.buildUrl("mobile", "gettrip"));
    }

    @Test
    public void aJsonPostGetsTheBackendsAnswer() throws Exception {
        Map<AppConstants.RequestKey, Object> request = new HashMap<>();
        // This URL is assembled by hand from the scheme and the configured host value rather than
        // through getUrl.
        request.put(AppConstants.RequestKey.URL, UrlBuilder.getScheme() + "://" + app.common.config.ConfigStore.getValue("host") + "/mobile/login");
        request.put(AppConstants.RequestKey.METHOD, "POST");
        request.put(AppConstants.RequestKey.TYPE, "JSON");
        // With TYPE JSON, the JSONObject in JSON_PARAM is the request body. The server answers
        // this login body with a profile whose firstName is checked below.
        request.put(AppConstants.RequestKey.JSON_PARAM, new JSONObject().put("ID", "100200300").put("PIN", "1234"));
        request.put(AppConstants.RequestKey.REQ_TAG, "LOGIN_REQ");
        AppConstants.RequestManager.send(request, callback);
        MainThread.runUntil(() -> answer[0] != null);
        assertEquals("success:LOGIN_REQ", answer[0]);
        assertEquals("Anna", new JSONObject(answer[1]).getString("firstName"));
    }

    @Test
    public void anErrorStatusGoesToOnError() throws Exception {
        Map<AppConstants.RequestKey, Object> request = new HashMap<>();
        // getUrl is called here with a null context. The request targets a path that the server
        // answers with an error status.
        request.put(AppConstants.RequestKey.URL, UrlBuilder.getUrl(null, "/mobile/noSuchService", new HashMap<>()).toString());
        request.put(AppConstants.RequestKey.METHOD, "POST");
        request.put(AppConstants.RequestKey.TYPE, "FORM");
        // With TYPE FORM, the POST_PARAM map supplies the form fields, here none.
        request.put(AppConstants.RequestKey.POST_PARAM, new HashMap<>());
        request.put(AppConstants.RequestKey.REQ_TAG, "TRIP_REFRESH_REQ");
        AppConstants.RequestManager.send(request, callback);
        MainThread.runUntil(() -> answer[0] != null);
        assertEquals("error:TRIP_REFRESH_REQ", answer[0]);
        // The error text passed to onError carries the server's ERROR_MESSAGE content.
        assertTrue(answer[1].contains("ERROR_MESSAGE"));
    }
}
