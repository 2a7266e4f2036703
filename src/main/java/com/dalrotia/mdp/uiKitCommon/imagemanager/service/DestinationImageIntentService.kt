/*
 * Background job that fetches each requested destination image through Picasso and records every
 * code that succeeds in a preferences string set.
 */
package com.dalrotia.mdp.uiKitCommon.imagemanager.service

import android.content.Intent
import androidx.core.app.JobIntentService
import app.common.config.ConfigStore
import app.trips.filters.TripImageFilter
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.squareup.picasso.Picasso
import timber.log.Timber

/**
 * Fetches into Picasso's cache the destination image of each code in the extra imagesRequested
 * (the configured destinationImageUrl with {DESTINATION_CODE} filled in), so the trip cards show
 * it at once; a fetched code is remembered and not asked for again.
 */
class DestinationImageIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val codes = intent.getStringArrayListExtra("imagesRequested") ?: return
        val urlTemplate = ConfigStore.getValue("destinationImageUrl")
        val prefs = AppPreferences.getPreferences()
        for (code in codes) {
            try {
                // Picasso's get() blocks, which the background thread of onHandleWork allows; a
                // failure throws before the recording below, so that code is not marked as
                // fetched.
                Picasso.get().load(urlTemplate.replace("{DESTINATION_CODE}", code)).get()
                // The set returned by getStringSet must not be changed in place, so it is copied
                // before the code is added.
                val fetched = HashSet(prefs.getStringSet(TripImageFilter.FETCHED_IMAGES, emptySet())!!)
                fetched.add(code)
                prefs.edit().putStringSet(TripImageFilter.FETCHED_IMAGES, fetched).apply()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
