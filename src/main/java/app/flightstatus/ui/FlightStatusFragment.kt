/*
 * A booking reference and a last name are sent as a form POST. StatusCallback turns the JSON
 * answer into one text row per flight and hands the rows to showStatus, which replaces the list
 * and the message line. onViewCreated fills the form from the arguments and, when both fields
 * arrive filled, sends the request at once without a tap. The FLIGHT_NUMBER filter is applied to
 * the answer when it arrives, not to the request. fragmentCallbacks is set only by create, so a
 * fragment built any other way sends no onFragmentSelected notice.
 */
package app.flightstatus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R
import app.base.config.LocalizedStrings
import app.core.navigation.FragmentCallbacks
import app.core.network.AppConstants.RequestKey
import app.core.network.AppConstants.RequestManager
import app.core.network.NetworkCallback
import app.data.remote.ServiceEndpoints
import app.data.remote.url.UrlBuilder
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

/**
 * Flight status (FLIFO): the flights of a booking (reference and last name, filled from the
 * REC_LOC and LAST_NAME arguments) with their current times and terminal, as the backend's
 * MGetMobileFlightStatusAction gives them. With a FLIGHT_NUMBER argument only that flight is
 * shown.
 */
class FlightStatusFragment : Fragment() {
    lateinit var pageHeader: PageHeader
    private var fragmentCallbacks: FragmentCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_flight_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageHeader = view.findViewById(R.id.flightStatusPageHeader)
        pageHeader.pageHeaderText.text = LocalizedStrings.getString("tx_merci_text_flight_status")
        pageHeader.showBackIcon(arguments)
        val recLoc = view.findViewById<EditText>(R.id.flightStatusRecLoc)
        val lastName = view.findViewById<EditText>(R.id.flightStatusLastName)
        recLoc.hint = LocalizedStrings.getString("tx_merciapps_title_str_pnr")
        recLoc.setText(arguments?.getString("REC_LOC"))
        lastName.setText(arguments?.getString("LAST_NAME"))
        val search = view.findViewById<TextView>(R.id.flightStatusSearch)
        search.text = LocalizedStrings.getString("tx_merci_text_flight_status")
        // Each tap reads the fields' current texts, trimmed, so edits made after an automatic
        // request are used.
        search.setOnClickListener { requestStatus(recLoc.text.toString().trim(), lastName.text.toString().trim()) }
        fragmentCallbacks?.onFragmentSelected(FRAGMENT_TAG)
        // Both fields must be non-empty; if either is missing, nothing is sent until the user taps
        // search.
        if (recLoc.text.isNotEmpty() && lastName.text.isNotEmpty()) {
            requestStatus(recLoc.text.toString(), lastName.text.toString())
        }
    }

    /** FORM POST of the booking to the trip service with UI_EMBEDDED_TRANSACTION=MGetMobileFlightStatusAction. */
    fun requestStatus(recLoc: String, lastName: String) {
        // The trip-refresh URL, built with the request manager's common parameters, gets the
        // transaction selector as an extra query parameter. The booking data goes as form fields
        // in the POST body.
        val url = UrlBuilder.getUrl(requireContext(), ServiceEndpoints.getTripRefresh(), RequestManager.getParameters())
                .buildUpon().appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MGetMobileFlightStatusAction").toString()
        val params = mapOf("REC_LOC" to recLoc, "DIRECT_RETRIEVE_LASTNAME" to lastName, "result" to "json",
                "DIRECT_RETRIEVE" to "TRUE", "ACTION" to "MODIFY", "REC_LOC_TYPE" to "BOOKINGREF", "doNotProcessFareData" to "TRUE")
        RequestManager.execute(mapOf(RequestKey.TYPE to "FORM", RequestKey.METHOD to "POST", RequestKey.URL to url,
                RequestKey.POST_PARAM to params, RequestKey.REQ_TAG to "FLIGHT_STATUS_REQ"), StatusCallback(this))
    }

    /** One row per flight, or the backend's message (ERROR_MESSAGE) alone. */
    fun showStatus(rows: List<String>, message: String?) {
        // An answer can arrive after the view is destroyed; in that case nothing is drawn.
        val view = view ?: return
        val list = view.findViewById<LinearLayout>(R.id.flightStatusList)
        // Old rows are cleared first, so each answer replaces the previous list instead of adding
        // to it.
        list.removeAllViews()
        for (text in rows) {
            val row = layoutInflater.inflate(R.layout.item_flight_status, list, false) as TextView
            row.text = text
            list.addView(row)
        }
        val messageView = view.findViewById<TextView>(R.id.flightStatusMessage)
        messageView.text = message
        // A null or empty message hides the message line.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Reads flightStatus.boundsData[bound][flight] {FLIGHT_NUMBER, bdatetimeGMT, edatetimeGMT, TERMINAL}. */
    class StatusCallback(private val fragment: FlightStatusFragment) : NetworkCallback {
        override fun onSuccess(reqTag: String, data: String, originalRequest: Map<RequestKey, Any>) {
            val answer = JSONObject(data)
            // An ERROR_MESSAGE key takes precedence over any flight data: the list is emptied and
            // only the message is shown.
            if (answer.has("ERROR_MESSAGE")) {
                fragment.showStatus(emptyList(), answer.getString("ERROR_MESSAGE"))
                return
            }
            // Read when the answer arrives; a null value keeps every flight.
            val flightNumber = fragment.arguments?.getString("FLIGHT_NUMBER")
            // Medium date and short time in the device's default locale and time zone. The GMT
            // epoch milliseconds are shown as local time.
            val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            val rows = ArrayList<String>()
            val bounds = answer.getJSONObject("flightStatus").getJSONArray("boundsData")
            for (b in 0 until bounds.length()) {
                val flights = bounds.getJSONArray(b)
                for (i in 0 until flights.length()) {
                    val flight = flights.getJSONObject(i)
                    // Flight numbers are compared as exact strings. For example, with
                    // FLIGHT_NUMBER "123", only entries whose FLIGHT_NUMBER is exactly "123"
                    // become rows. If no entry matches, the list ends up empty and no message is
                    // shown.
                    if (flightNumber != null && flightNumber != flight.getString("FLIGHT_NUMBER")) continue
                    // optString gives an empty terminal when TERMINAL is missing. A missing
                    // FLIGHT_NUMBER or time makes getString or getLong throw JSONException.
                    rows.add(LocalizedStrings.getString("tx_merci_text_flight") + " " + flight.getString("FLIGHT_NUMBER") + "\n" +
                            LocalizedStrings.getString("tx_merciapps_departure_time") + ": " + format.format(Date(flight.getLong("bdatetimeGMT"))) + "\n" +
                            LocalizedStrings.getString("tx_merciapps_arrival") + ": " + format.format(Date(flight.getLong("edatetimeGMT"))) + "\n" +
                            LocalizedStrings.getString("tx_merci_text_terminal") + ": " + flight.optString("TERMINAL"))
                }
            }
            fragment.showStatus(rows, null)
        }

        override fun onError(reqTag: String, error: String, originalRequest: Map<RequestKey, Any>) {
            // Shows the configured text of error 7072 when one exists; otherwise shows the raw
            // error string from the network layer.
            fragment.showStatus(emptyList(), LocalizedStrings.ConfigStore.getError("7072")?.value ?: error)
        }
    }

    companion object companion {
        /**
         * The tag reported through onFragmentSelected when the view is created.
         */
        private const val FRAGMENT_TAG = "FLIGHT_STATUS_FRAGMENT"

        fun create(fragmentCallbacks: FragmentCallbacks): FlightStatusFragment {
            val fragment = FlightStatusFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            return fragment
        }
    }
}
