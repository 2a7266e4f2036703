/*
 * Dialog fragment that parses its place list once, when its view is created, and shows a filtered
 * subset of it in a ListView. The companion factory puts the texts and the JSON list into
 * arguments and keeps an optional object list in a field. parseItems and addElement turn either
 * source into code and name pairs. A picked row is returned through the deprecated target-fragment
 * result call before the dialog closes.
 */
package com.dalrotia.mdp.uikit.autocomplete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalrotia.mdp.uikit.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Full-screen picker over a list of places (airports, countries, languages). Typing filters the
 * list; a tap hands the target fragment RESULT_OK with the extra "airport" = "code#name".
 */
class AutocompleteDialog : DialogFragment() {

    /**
     * allItems is parsed once; shownItems is the subset shown now, and the adapter and the row
     * click both index into it, so they agree on positions.
     */
    private var allItems: List<AutocompleteItem> = emptyList()
    private var shownItems: List<AutocompleteItem> = emptyList()
    /**
     * Set by factory outside the arguments bundle, so it can hold any objects; when it is
     * non-null, parseItems reads it and ignores the JSON text.
     */
    private var source: ArrayList<Any>? = null
    private lateinit var listView: ListView
    private lateinit var emptyLayout: View
    private val listAdapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the no-title full-screen theme
        // applies to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_autocomplete_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Needs source to be set already by factory; a missing data argument counts as empty, and
        // with no source that gives an empty list and the empty message.
        allItems = parseItems(args.getString(ARG_DATA).orEmpty(), source)
        view.requireViewById<TextView>(R.id.autocomplete_title).text = args.getString(ARG_TITLE)
        view.requireViewById<TextView>(R.id.autocomplete_empty_title).text = args.getString(ARG_EMPTY_TITLE)
        view.requireViewById<TextView>(R.id.autocomplete_empty_desc).text = args.getString(ARG_EMPTY_DESC)
        view.requireViewById<View>(R.id.back_btn).setOnClickListener { dismiss() }
        emptyLayout = view.requireViewById(R.id.autocomplete_empty)
        listView = view.requireViewById(R.id.airport_list)
        listView.adapter = listAdapter
        listView.setOnItemClickListener { _, _, position, _ -> onItemPicked(shownItems[position]) }
        val searchBox = view.requireViewById<EditText>(R.id.search_box)
        searchBox.hint = args.getString(ARG_HINT)
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter(s?.toString().orEmpty())
        })
        // Runs after listView and emptyLayout are assigned, which filter needs, and sets the first
        // visibility of the list and the empty message.
        filter("")
    }

    /**
     * Keeps the items whose code starts with the query or whose name contains it, ignoring case.
     * With none left the empty message replaces the list.
     */
    fun filter(query: String) {
        // Only usable after onViewCreated, since it touches the lateinit views. Codes match by
        // prefix and names anywhere: with LHR "London Heathrow" and LGW "London Gatwick", "lg"
        // keeps LGW, " lon " trims to "lon" and keeps both, and "gw" keeps none.
        val text = query.trim()
        shownItems = if (text.isEmpty()) allItems else allItems.filter {
            it.code.startsWith(text, true) || it.name.contains(text, true)
        }
        listAdapter.notifyDataSetChanged()
        // Both visibilities come from one count, so exactly one of the list and the message shows.
        listView.visibility = if (shownItems.isEmpty()) View.GONE else View.VISIBLE
        emptyLayout.visibility = if (shownItems.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onItemPicked(item: AutocompleteItem) {
        // LHR with "London Heathrow" is sent as "LHR#London Heathrow"; with no target fragment the
        // result goes nowhere, but the dialog still closes.
        val intent = Intent().putExtra("airport", item.code + "#" + item.name)
        @Suppress("DEPRECATION")
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    private inner class ItemAdapter : BaseAdapter() {
        override fun getCount(): Int = shownItems.size
        override fun getItem(position: Int): Any = shownItems[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled rows are reused, so every field is rebound for each position, including the
            // code's visibility from the showCodes argument.
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_autocomplete_item, parent, false)
            val item = shownItems[position]
            view.requireViewById<TextView>(R.id.autocomplete_item_name).text = item.name
            val code = view.requireViewById<TextView>(R.id.autocomplete_item_code)
            code.text = item.code
            code.visibility = if (requireArguments().getBoolean(ARG_SHOW_CODES)) View.VISIBLE else View.GONE
            return view
        }
    }

    class AutocompleteItem(val code: String, val name: String)

    companion object {
        private const val ARG_DATA = "data"
        private const val ARG_TITLE = "title"
        private const val ARG_HINT = "hint"
        private const val ARG_EMPTY_TITLE = "emptyTitle"
        private const val ARG_EMPTY_DESC = "emptyDesc"
        private const val ARG_SHOW_CODES = "showCodes"

        /**
         * data is the list as JSON text; a non-null items list is used instead of it. showCodes
         * shows each entry's code beside its name (airports). selected, type, showRecent,
         * geoLocation and routeRestriction are part of the callers' call and not read here: the
         * callers pass the list already narrowed to the allowed routes.
         */
        @JvmStatic
        @JvmOverloads
        fun factory(
            data: String, selected: String?, type: String, title: String, hint: String,
            emptyTitle: String, emptyDesc: String, showCodes: Boolean, showRecent: Boolean,
            geoLocation: Boolean, routeRestriction: Boolean, items: ArrayList<Any>? = null
        ): AutocompleteDialog {
            val dialog = AutocompleteDialog()
            val args = Bundle()
            args.putString(ARG_DATA, data)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_HINT, hint)
            args.putString(ARG_EMPTY_TITLE, emptyTitle)
            args.putString(ARG_EMPTY_DESC, emptyDesc)
            args.putBoolean(ARG_SHOW_CODES, showCodes)
            dialog.arguments = args
            dialog.source = items
            return dialog
        }

        /** The factory as the settings page calls it. */
        @JvmStatic
        fun newInstance(
            data: String, selected: String?, type: String, title: String, hint: String,
            emptyTitle: String, emptyDesc: String, showCodes: Boolean, showRecent: Boolean,
            geoLocation: Boolean, routeRestriction: Boolean
        ): AutocompleteDialog = factory(data, selected, type, title, hint, emptyTitle, emptyDesc,
            showCodes, showRecent, geoLocation, routeRestriction)

        /**
         * The timetable's form: it offers the displayed list, with the airport codes, as the
         * given search type, and the recent airports when asked.
         */
        @JvmStatic
        fun newInstance(
            airportList: String, selected: String?, displayedAirportList: String, title: String, hint: String,
            emptyTitle: String, emptyDesc: String, searchType: String, geoLocation: Boolean,
            searchEnabled: Boolean, recentAirports: Boolean
        ): AutocompleteDialog = factory(displayedAirportList, selected, searchType, title, hint, emptyTitle,
            emptyDesc, true, recentAirports, geoLocation, false)

        /**
         * Reads {"array": [...]}, a plain array, or an object keyed by code whose values are
         * {"code","name"} objects or plain names. Each list element may itself be such JSON text
         * or an object with code and name fields.
         */
        @JvmStatic
        fun parseItems(data: String, items: List<Any?>?): List<AutocompleteItem> {
            val result = ArrayList<AutocompleteItem>()
            // A non-null list wins even when it is empty: items = [] gives no entries, whatever
            // data holds. Each element starts with no key.
            if (items != null) {
                for (element in items) addElement(element, null, result)
            } else if (data.isNotBlank()) {
                // JSONTokener reads the first value of the text; malformed JSON throws
                // JSONException to the caller.
                addElement(JSONTokener(data).nextValue(), null, result)
            }
            return result
        }

        private fun addElement(element: Any?, key: String?, out: MutableList<AutocompleteItem>) {
            // Walks JSON values and list elements recursively. It adds an item for each object
            // with a code and for each plain name under a key; key is the object key the value sat
            // under, or null.
            when (element) {
                null -> return
                is JSONObject -> when {
                    // "array" is checked before "code", so {"array":[...],"code":"X"} is read only
                    // as its array.
                    element.has("array") -> addElement(element.get("array"), null, out)
                    // optString gives "" for a missing name, so {"code":"LHR"} becomes LHR with an
                    // empty name; the key the object sat under is not used.
                    element.has("code") -> out.add(AutocompleteItem(element.optString("code"), element.optString("name")))
                    else -> element.keys().forEach { addElement(element.get(it), it, out) }
                }
                is JSONArray -> for (i in 0 until element.length()) addElement(element.get(i), null, out)
                is String -> {
                    // The text is trimmed only for the tests. Under a key, text not opening with {
                    // or [ becomes that key's name, so {"LHR":"London"} gives LHR with the name
                    // London.
                    val text = element.trim()
                    if (key != null && !text.startsWith("{") && !text.startsWith("[")) {
                        out.add(AutocompleteItem(key, element))
                    } else if (text.isNotEmpty()) {
                        // Other non-empty text, such as a list element holding JSON, is parsed and
                        // read again under the same key; an empty string without a key adds
                        // nothing.
                        addElement(JSONTokener(text).nextValue(), key, out)
                    }
                }
                else -> {
                    // Any other object, such as a map or model in the items list, is turned into a
                    // Gson tree. Only an object with a code field becomes an item, with an empty
                    // name when name is missing; numbers and booleans from JSON are dropped.
                    val tree = Gson().toJsonTree(element)
                    if (tree is JsonObject && tree.has("code")) {
                        out.add(AutocompleteItem(tree.get("code").asString, tree.get("name")?.asString.orEmpty()))
                    }
                }
            }
        }
    }
}
