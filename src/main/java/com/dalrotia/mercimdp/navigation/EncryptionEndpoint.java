/*
 * Builds the request URL for the mobile Encrypt web service and reads that service's reply.
 * buildEncryptUrl joins the UrlBuilder scheme, the configured host and the site code with the
 * current language, and pairs the URL with an empty parameter map. parseEncryptedResult takes the
 * reply JSON and returns the two values packed in its result string, plus the encryption flag.
 */
package com.dalrotia.mercimdp.navigation;

import android.net.Uri;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import app.common.config.ConfigStore;
import mdp.sdk.core.domain.settings.LocaleSettings;
import app.data.remote.url.UrlBuilder;

import org.json.JSONObject;

public final class EncryptionEndpoint {
   public static final EncryptionEndpoint INSTANCE = new EncryptionEndpoint();

   private EncryptionEndpoint() {
   }

   public final Pair<String, Map<String, String>> buildEncryptUrl() {
      String hostName = ConfigStore.config.getString("host");
      String siteCode = ConfigStore.config.getString("siteCode");
      String baseUrl = UrlBuilder.INSTANCE.getScheme() + "://" + hostName + "/merciClientWS/api/mobile/Encrypt";
      Intrinsics.checkExpressionValueIsNotNull(baseUrl, "StringBuilder().apply(builderAction).toString()");
      Uri uri = Uri.parse(baseUrl);
      Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(this)");
      String encryptUrl = uri.buildUpon().appendQueryParameter("SITE", siteCode).appendQueryParameter("LANGUAGE", LocaleSettings.getLanguage()).build().toString();
      Intrinsics.checkExpressionValueIsNotNull(encryptUrl, "buildString {\n          \u2026              .toString()");
      // The request needs no extra parameters, since the site and language already travel in the
      // query string.
      Map params = MapsKt.emptyMap();
      return new Pair(encryptUrl, params);
   }

   /**
    * A missing "encryption" reads as false and a missing "result" as "". A result without a second
    * part gives "" as the second value.
    */
   public final Triple<String, String, Boolean> parseEncryptedResult(String data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      JSONObject jsonObject = JsonUtils.toJsonObject(data, null, 1, null);
      String result = jsonObject.optString("result");
      boolean encryption = jsonObject.optBoolean("encryption");
      Intrinsics.checkExpressionValueIsNotNull(result, "result");
      // The result has the form "<name>=<value>&<name>=<value>"
      List parts = StringsKt.split(result, new String[]{"&"}, false, 0);
      // For example, result "x=1&y=2" gives "1" and "2". A part without "=" is kept whole, because
      // substringAfter falls back to the part itself. An empty result splits into one empty part,
      // so get(0) is always present.
      String firstValue = StringsKt.substringAfter((String) parts.get(0), "=", (String) parts.get(0));
      String secondPart = parts.size() > 1 ? (String) parts.get(1) : "";
      String secondValue = StringsKt.substringAfter(secondPart, "=", secondPart);
      return new Triple(firstValue, secondValue, encryption);
   }
}
