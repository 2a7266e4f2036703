/*
 * Watches the application's activity lifecycle for one activity and calls a callback on each of
 * its resumes. The companion also offers a connectivity check.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

/**
 * Runs a callback each time [activity] comes back to the foreground (resumed), until released.
 * A new registration replaces the previous one.
 */
class CoreUtils(private val activity: Activity) {
    private var callbacks: Application.ActivityLifecycleCallbacks? = null

    fun register(onResumed: () -> Unit) {
        // Releasing first keeps at most one callback registered, so registering twice never calls
        // both callbacks.
        release()
        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(resumed: Activity) {
                // Application callbacks fire for every activity in the app. The identity check
                // limits onResumed to the one activity given.
                if (resumed === activity) onResumed()
            }

            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(destroyed: Activity) {}
        }
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        callbacks = lifecycleCallbacks
    }

    fun release() {
        // Calling release when nothing is registered does nothing, so it can be called more than
        // once.
        callbacks?.let { activity.application.unregisterActivityLifecycleCallbacks(it) }
        callbacks = null
    }

    companion object {
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the info is null, and the comparison with true turns that
            // into false.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
