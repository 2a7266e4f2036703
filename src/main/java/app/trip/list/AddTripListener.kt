/*
 * Handles the add-trip submit by sending a form POST for the booking, then turns the answer into
 * either an updated stored trip list or an error toast. invoke shows the loading state and builds
 * the request from the reference and last name. It hands RetrieveCallback the reference, so the
 * answer can replace that booking in TripRepository. Every failure goes through showError, which
 * hides the loading state before toasting.
 */
package app.trip.list

import android.content.Context
import android.widget.Toast
import app.common.config.ConfigStore
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.triplist.addtrip.ui.AddTripDialogFragment
import app.trips.TripRepository
import app.trips.api.TripRequests
import es.dmoral.toasty.Toasty
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The add-trip dialog's submit: asks for the booking by reference and last name (the trip refresh
 * request; the retrieve address is the trip page), stores it in the trip list and redraws the
 * tabs. An error (unknown booking, wrong name) is shown as an error toast.
 */
internal class AddTripListener(dialog: AddTripDialogFragment, private val presenter: TripListPresenter) : (String, String, String) -> Unit {
    /**
     * Read through the presenter on each access, so this listener holds no context of its own.
     */
    private val contextRef: WeakReference<Context>
        get() = presenter.contextRef

    override fun invoke(tripSource: String, recLoc: String, lastName: String) {
        presenter.listFragment.getTripListUi().showLoading()
        val context = contextRef.get() ?: return
        // buildRefreshRequest always puts REQ_URL and REQ_PARAMS in its map, which is why the two
        // lookups below can use !!.
        val request = TripRequests.buildRefreshRequest(context, recLoc, lastName, AppConstants.RequestManager.getConfig())
        AppConstants.RequestManager.request(mapOf(
                AppConstants.RequestKey.TYPE to "FORM",
                AppConstants.RequestKey.METHOD to "POST",
                AppConstants.RequestKey.URL to request["REQ_URL"]!!,
                AppConstants.RequestKey.POST_PARAM to request["REQ_PARAMS"]!!,
                AppConstants.RequestKey.REQ_TAG to "ADD_TRIP_REQ"), RetrieveCallback(recLoc))
    }

    /**
     * A null error still shows a toast, with empty text.
     */
    private fun showError(error: String?) {
        presenter.listFragment.getTripListUi().hideLoading()
        contextRef.get()?.let { Toasty.error(it, error ?: "", Toast.LENGTH_LONG, true).show() }
    }

    private inner class RetrieveCallback(private val recLoc: String) : NetworkCallback {
        override fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
            // A successful response can still carry ERROR_MESSAGE in its body. optString returns
            // an empty string when the key is absent, so only a non-empty message counts as an
            // error.
            val errorMessage = JSONObject(data).optString("ERROR_MESSAGE")
            if (errorMessage.isNotEmpty()) {
                showError(errorMessage)
            } else {
                // updateTrip reports updated as false when the answer lacks
                // data.booking.mytrips.requestParam.newTripList. Otherwise it has replaced the
                // stored booking recLoc with the answer's trips.
                TripRepository.updateTrip(recLoc, data) { updated, tripList ->
                    if (updated) {
                        presenter.onTripListChanged(tripList)
                        presenter.listFragment.getTripListUi().refreshTabs()
                    } else {
                        // The configured error 7072 is the message here; if it is not configured,
                        // the toast text is empty.
                        showError(ConfigStore.getError("7072")?.value)
                    }
                }
            }
        }

        override fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
            // The error body may not be JSON; a parse failure counts as no message, so the
            // configured 7072 text is shown instead.
            val errorMessage = try { JSONObject(error).optString("ERROR_MESSAGE") } catch (e: Exception) { "" }
            showError(errorMessage.ifEmpty { ConfigStore.getError("7072")?.value })
        }
    }
}
