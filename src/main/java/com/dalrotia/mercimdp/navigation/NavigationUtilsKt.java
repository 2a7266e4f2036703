/*
 * Helpers for leaving the app or rewriting stored data. launchCustomTabs opens a URL in a Custom
 * Tab tinted with the app's primary color, and pins the tab to Chrome when Chrome can handle the
 * link. openStoreLink opens the store link saved in preferences and falls back to the Play Store
 * page for the app's own package. migrateBoardingPass rewrites a JSON array of boarding passes
 * saved with single-letter keys into full key names. The functions share no state.
 */
package com.dalrotia.mercimdp.navigation;

import com.dalrotia.mercimdp.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import com.dalrotia.mdp.common.ui.resources.DrawableLoader;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationUtilsKt {
   /**
    * The activity argument launches the tab and also supplies the toolbar color and the package
    * manager used for the Chrome lookup.
    */
   public static final void launchCustomTabs(AppCompatActivity $this$launchCustomTabs, String url) {
      Intrinsics.checkParameterIsNotNull($this$launchCustomTabs, "$this$launchCustomTabs");
      Intrinsics.checkParameterIsNotNull(url, "url");
      CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
      builder.setToolbarColor(DrawableLoader.getColor($this$launchCustomTabs, R.color.primaryColor));
      builder.setShowTitle(true);
      CustomTabsIntent customTabsIntent = builder.build();
      Intent intent = customTabsIntent.intent;
      Intrinsics.checkExpressionValueIsNotNull(intent, "customTabsIntent.intent");
      intent.setData(Uri.parse(url));

      // Chrome is preferred when it can open the link
      for (ResolveInfo resInfo : $this$launchCustomTabs.getPackageManager().queryIntentActivities(customTabsIntent.intent, PackageManager.MATCH_DEFAULT_ONLY)) {
         if (TextUtils.equals(resInfo.activityInfo.packageName, "com.android.chrome")) {
            Intent chromeIntent = customTabsIntent.intent;
            Intrinsics.checkExpressionValueIsNotNull(chromeIntent, "customTabsIntent.intent");
            // Setting the package pins the launch to Chrome. If Chrome is not among the matching
            // activities, the intent stays unpinned and the system picks the handler.
            chromeIntent.setPackage("com.android.chrome");
         }
      }

      // launchUrl starts the activity with the intent configured above, including any package pin
      // set in the loop.
      customTabsIntent.launchUrl($this$launchCustomTabs, Uri.parse(url));
   }

   public static final void openStoreLink(Context applicationContext) {
      Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
      // With an empty default, a missing preference takes the Play Store fallback branch below
      // rather than the null check.
      String link = AppPreferences.instance.getPreferences().getString("SITE_ANDROID_STORE_LINK", "");
      if (link == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      String packageName = applicationContext.getPackageName();
      if (link.length() > 0) {
         try {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
            // non-activity context.
            applicationContext.startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse(link))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
         } catch (ActivityNotFoundException activityNotFoundException) {
            // Reached when no installed app handles the configured link; the Play Store web page
            // for this app's own package opens instead.
            applicationContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
         }
      } else {
         timber.log.Timber.e("Site Android Store Link Not Defined");
         applicationContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }

   }

   public static final String migrateBoardingPass(String value) {
      Intrinsics.checkParameterIsNotNull(value, "value");
      // The probe throws if the text is not a JSON array, if the array is empty, or if its first
      // entry lacks "a". Each of these lands in the outer catch and returns the input unchanged.
      try {
         // Only boarding passes stored with single-letter keys are migrated
         new JSONArray(value).getJSONObject(0).get("a");
         // Letters i and j have no entry, so any values under those keys are dropped from the
         // migrated pass.
         Map keyMapper = kotlin.collections.MapsKt.mapOf(TuplesKt.to("a", "paxIDs"), TuplesKt.to("b", "departureLocation"), TuplesKt.to("c", "departureLocationIATA"), TuplesKt.to("d", "arrivalLocation"), TuplesKt.to("e", "arrivalLocationIATA"), TuplesKt.to("f", "paxIDLength"), TuplesKt.to("g", "date"), TuplesKt.to("h", "arrivalCityIATA"), TuplesKt.to("k", "departureInMillis"), TuplesKt.to("l", "flightID"), TuplesKt.to("m", "pastTrip"), TuplesKt.to("n", "time"), TuplesKt.to("o", "pnr"));
         try {
            JSONArray modifiedBoardingPasses = new JSONArray();
            JSONArray jsonArray = new JSONArray(value);
            int length = jsonArray.length();
            // Example: [{"a":[{"b":"T1"}],"b":"X",...}] becomes
            // [{"paxIDs":[{"eTicket":"T1"}],"departureLocation":"X",...}].
            for (int i = 0; i < length; i++) {
               JSONObject boardingPass = jsonArray.getJSONObject(i);
               JSONObject modifiedPass = new JSONObject();
               // Keys 'a' (97) to 'o' (111) are replaced by their full names
               for (int charCode = 97; charCode < 112; charCode++) {
                  char shortKey = (char) charCode;
                  String key = (String) keyMapper.get(String.valueOf(shortKey));
                  if (key != null) {
                     // JSONObject.get throws JSONException when a mapped key is absent. That sends
                     // the whole migration to the inner catch, so a pass missing any of the
                     // thirteen keys leaves the input unmigrated.
                     modifiedPass.put(key, boardingPass.get(String.valueOf(shortKey)));
                  }
               }

               // In each passenger entry the short key "b" is renamed to "eTicket". An entry
               // without "b" throws and aborts the migration the same way.
               JSONArray paxIDs = modifiedPass.getJSONArray("paxIDs");
               int paxCount = paxIDs.length();
               for (int j = 0; j < paxCount; j++) {
                  JSONObject paxIDObject = paxIDs.getJSONObject(j);
                  paxIDObject.put("eTicket", paxIDObject.get("b"));
                  paxIDObject.remove("b");
               }

               modifiedBoardingPasses.put(modifiedPass);
            }

            String result = modifiedBoardingPasses.toString();
            Intrinsics.checkExpressionValueIsNotNull(result, "modifiedBoardingPass.toString()");
            return result;
         } catch (JSONException jsonException) {
            timber.log.Timber.e("Boarding Pass Migration Failed: " + jsonException.getLocalizedMessage());
            return value;
         }
      } catch (Exception e) {
         // Not in the short-key format; the value is returned unchanged
      }

      return value;
   }
}
