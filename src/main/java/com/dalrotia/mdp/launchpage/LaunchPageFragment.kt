/*
 * Builds the country and language form in code, from config lists that always yield at least one
 * choice each. The country spinner shows codes, and the language spinner shows names; the same
 * spinner position picks the code to store. Continue saves the choice in one synchronous commit
 * before calling back, and Back goes to a callback tied to this fragment.
 */
package com.dalrotia.mdp.launchpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.config.ConfigStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.dalrotia.mdp.shared.info.AppInfo

/**
 * First-run page choosing the country (config countryCodeList) and the language (config
 * langNameList "code|name;…": the names shown, the code stored; else the default language).
 * Continue stores both, marks the page as shown, has the app data loaded again in another language and
 * runs [onContinue]; Back runs [onBack]
 * instead of leaving the page.
 */
class LaunchPageFragment : Fragment() {
    private var onBack: () -> Unit = {}
    private var onContinue: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Split on '|' with empty parts dropped, so "GB|FR|" gives GB and FR; an empty result
        // falls back to the single default country code.
        val countries = ConfigStore.getValue("countryCodeList").split("|").filter { it.isNotEmpty() }
            .ifEmpty { listOf(ConfigStore.getValue("defaultCountryCode")) }
        // Each ';' entry must be exactly "code|name": "en|English;fr|French" gives [en, English]
        // and [fr, French], while "de" or "a|b|c" is dropped. With none left, the default language
        // serves as both code and name.
        val languages = ConfigStore.getValue("langNameList").split(";").map { it.split("|") }.filter { it.size == 2 }
            .ifEmpty { listOf(listOf(ConfigStore.getValue("defaultLanguage"), ConfigStore.getValue("defaultLanguage"))) }
        val countrySpinner = Spinner(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, countries)
        }
        val languageSpinner = Spinner(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, languages.map { it[1] })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = ConfigStore.getLocalizedString("tx_merciapps_country") })
            addView(countrySpinner)
            addView(TextView(context).apply { text = ConfigStore.getLocalizedString("tx_merciapps_language") })
            addView(languageSpinner)
            addView(Button(context).apply {
                text = getString(android.R.string.ok)
                setOnClickListener {
                    // The position, not the shown text, maps the picked name back to its code, so
                    // a name need not match its code.
                    select(countrySpinner.selectedItem.toString(), languages[languageSpinner.selectedItemPosition][0])
                }
            })
        }
    }

    private fun select(country: String, language: String) {
        AppPreferences.getPreferences().edit()
            .putString("COUNTRY_SITE", country)
            .putString("LANGUAGE", language)
            .putBoolean("isSelectionScreenShown", true)
            .commit()
        AppInfo.setCountryCode(country)
        AppInfo.setLanguage(language)
        // Only when the config asks for a reload is the data-present flag cleared, so the stored
        // data then counts as missing.
        if (ConfigStore.isReloadRequired()) AppPreferences.getPreferences().edit().putBoolean("DB_DATA_IS_PRESENT", false).commit()
        onContinue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this fragment is at least started, the enabled callback takes Back instead of the
        // activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        })
    }

    companion object {
        fun newInstance(onBack: () -> Unit, onContinue: () -> Unit) = LaunchPageFragment().apply {
            this.onBack = onBack
            this.onContinue = onContinue
        }
    }
}
