// Stand-in for Anko's intent helpers (org.jetbrains.anko.IntentsKt: browse, email, makeCall, intentFor,
// startActivity), which no registry serves.
// Own code, written from this app's callers (MainActivity, WebViewActivity, FragmentNavigator,
// NavigationEventHandler, AirportSelectorHelper), not from the library.
@file:JvmName("IntentsKt")

package org.jetbrains.anko

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.jetbrains.anko.internals.AnkoInternals

/** An explicit intent for activity [T] carrying [params] as extras. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

/** Starts activity [T] with [params] as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(this, T::class.java, params)
}

/**
 * Opens [url] with ACTION_VIEW (the browser, or the app that handles the link). Returns false, and
 * logs, when nothing can open it.
 */
@JvmOverloads
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Anko adds FLAG_ACTIVITY_NEW_TASK only when newTask is true, while here a context that is not
    // an activity gets it too.
    if (newTask || this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return launch(intent)
}

/**
 * Opens the mail app on a new message to [email]; [subject] and [text] are filled when not empty.
 * Returns false when no app handles mailto:.
 */
@JvmOverloads
fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return launch(intent)
}

/**
 * Calls [number] (a bare number: "tel:" is put in front of it) with ACTION_CALL. Without the
 * CALL_PHONE permission it opens the dialer on that number instead (ACTION_DIAL). Returns false when
 * neither can be started.
 */
fun Context.makeCall(number: String): Boolean {
    val uri = Uri.parse("tel:$number")
    val call = Intent(Intent.ACTION_CALL, uri)
    if (this !is Activity) call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(call)
        true
    } catch (e: SecurityException) {
        val dial = Intent(Intent.ACTION_DIAL, uri)
        if (this !is Activity) dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launch(dial)
    } catch (e: ActivityNotFoundException) {
        android.util.Log.w("IntentsKt", "No activity for $uri", e)
        false
    }
}

private fun Context.launch(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    android.util.Log.w("IntentsKt", "No activity for $intent", e)
    false
}
