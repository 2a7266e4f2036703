/*
 * Builds the settings screen: language and country pickers, switches for marketing notifications,
 * reminders and calendar access, version rows and, on debuggable builds, a developer section.
 * onViewCreated either reloads the app or asks the config store for language names.
 * LanguageNamesCallback fills the picker lists and current names and only then calls setupPage,
 * which styles the views, shows or hides sections and attaches listeners last. Switch changes
 * reach onCheckedChanged and are stored in AppPreferences, with dialogs that open system settings
 * or request calendar permission. Picker results return through onActivityResult under request
 * code 111 (country) or 112 (language).
 */
package app.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import app.LanguageChanger
import app.R
import app.bus.EventBus
import app.bus.post
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.uikit.autocomplete.AutocompleteDialog
import com.dalrotia.mdp.uikit.formheader.FormHeaderView
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import app.base.config.LocalizedStrings
import app.core.network.AppConstants.RequestManager
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.common.style.FontUtils
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import common.utils.FragmentUtils
import common.utils.SnackbarHelper
import app.core.navigation.FragmentCallbacks
import com.dalrotia.mdp.shared.info.AppInfo
import core.config.calendar.CalendarPermissionHelper
import app.data.source.config.AirlineConfig
import core.events.MarketingOptInEvent
import core.events.MarketingOptOutEvent
import app.mobile.android.home.redux.actions.NavigateEvent
import app.logging.ErrorLogger
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.json.JSONObject
import reload.AppReloader
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The fragment is its own click and checked-change listener. onClick and onCheckedChanged tell the
 * sources apart by comparing the incoming view with the views looked up by id.
 */
class SettingsFragment : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  /**
   * Both are assigned in onCreateView before the layout is inflated, and every later method reads
   * them from there. If either is read before onCreateView has run, a lateinit access exception is
   * thrown.
   */
  lateinit var safeContext: Context
  lateinit var safeActivity: AppCompatActivity
  /**
   * Set only through create. It is told "SETTINGS_FRAGMENT" when loading starts in onViewCreated
   * and again in onActivityCreated.
   */
  private var settingsListener: FragmentCallbacks? = null
  /**
   * Holds the last notification dialog so that onPause can dismiss it.
   */
  private var notificationDialog: AlertDialog? = null
  lateinit var pageHeader: PageHeader
  private var selectionCallback: ((String) -> Unit)? = null
  private var calendarDialog: AlertDialog? = null // Track calendar dialog
  /**
   * Read from the "DISPLAY_BACK" argument and false when absent. When true, setupPage shows the
   * back icon in the page header.
   */
  private var displayBack: Boolean = false
  /**
   * JSON object strings of code to name, written by LanguageNamesCallback. They stay empty until
   * that callback has run, and onClick hands them to the pickers.
   */
  private var countryList: String = ""
  private var languageList: String = ""
  /**
   * Filled by LanguageNamesCallback. countryCode picks the flag drawable, and each name is empty
   * when its code has no entry in the lists.
   */
  private var languageName: String = ""
  private var countryName: String = ""
  private var countryCode: String = ""
  /**
   * Holds the system-level notification permission, read again in each onStart. It starts as true
   * until the first read, and when false it blocks turning on either notification switch.
   */
  private var notificationsEnabled: Boolean = true

  /**
   * On a required reload the app restarts and no fetch happens, so setupPage never runs for this
   * view. Otherwise the language names arrive asynchronously, and the page is filled only when
   * they come back.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    pageHeader = view.findViewById(R.id.settingsPageHeader)
    if (LocalizedStrings.ConfigStore.isReloadRequired()) {
      AppReloader.reload(safeActivity)
    } else {
      LocalizedStrings.ConfigStore.fetch(
              "langNameList",
              LanguageNamesCallback(this)
      )
      settingsListener?.notifyLoading("SETTINGS_FRAGMENT")
    }
  }

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View {
    // Captures the argument, context and activity before inflating. setupPage and the dialogs
    // later rely on safeContext and safeActivity.
    displayBack = arguments?.getBoolean("DISPLAY_BACK") ?: false
    context?.let { safeContext = it }
    activity?.let { safeActivity = it as AppCompatActivity }
    return inflater.inflate(R.layout.fragment_mdp_settings, container, false)
  }

  override fun onStart() {
    super.onStart()
    // Runs again every time the screen becomes visible, for example after returning from the app
    // details settings opened by the notification dialog. Once setupListeners has run, any switch
    // state changed by updateNotificationToggles also reaches onCheckedChanged.
    notificationsEnabled = NotificationManagerCompat.from(safeContext).areNotificationsEnabled()
    updateNotificationToggles()
  }

  override fun onResume() {
    super.onResume()
    // Re-evaluated on each resume, so a calendar permission granted or revoked outside the app, or
    // through the permission prompt, shows on the switch.
    syncCalendarToggle()
  }

  override fun onPause() {
    super.onPause()
    // The notification dialog is closed whenever the screen pauses, including when its Allow
    // button opens system settings.
    notificationDialog?.dismiss()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The calendar dialog stays through a pause (the permission request pauses the screen) and
    // goes with the screen.
    calendarDialog?.dismiss()
  }

  /**
   * Called only from LanguageNamesCallback, after languageName, countryName and countryCode are
   * set. populateViews needs those values. setupListeners comes last, so the isChecked writes made
   * before it do not trigger the handlers.
   */
  private fun setupPage() {
    if (displayBack) {
      pageHeader.pageHeaderIcon.visibility = View.VISIBLE
      pageHeader.pageHeaderIcon.setImageDrawable(DrawableLoader.getDrawable(safeContext, R.drawable.img_page_back))
    }

    // Handle calendar section visibility
    updateCalendarSection()
    populateViews()
    setupListeners()
  }

  private fun updateCalendarSection() {
    // The calendar row and the app-settings header are shown or hidden together, following the
    // "enableCalendarSync" setting.
    val calendarEnabled =
            (AppVersionUtils.isEnabled(LocalizedStrings.ConfigStore.getSetting("enableCalendarSync")))
    if (!calendarEnabled) {
      requireView().findViewById<LinearLayout>(R.id.calendarToggleLayout).visibility = View.GONE
      (requireView().findViewById(R.id.appSettingsHeader) as FormHeaderView).visibility =
              View.GONE
    } else {
      requireView().findViewById<LinearLayout>(R.id.calendarToggleLayout).visibility =
              View.VISIBLE
      (requireView().findViewById<FormHeaderView>(R.id.appSettingsHeader)).visibility =
              View.VISIBLE
      // The switch is on only when both are true: the system calendar permission is granted and
      // "allow_access_calendar" is stored as true. A missing preference counts as false.
      requireView().findViewById<Switch>(R.id.calendarToggleSwitch).isChecked =
              CalendarPermissionHelper.hasCalendarPermission(safeContext) &&
                      (AppPreferences.getPreferences().getBoolean(
                              "allow_access_calendar",
                              false
                      ))
    }
  }

  /**
   * Sets every label from LocalizedStrings and applies a named style key through FontUtils. Values
   * come from the fields that LanguageNamesCallback filled.
   */
  @SuppressLint("SetTextI18n")
  private fun populateViews() {
    val countryFlag = requireView().findViewById<ImageView>(R.id.countryFlag)
    // loadFlag falls back to a question-mark image when no flag exists for countryCode, including
    // when the code is empty.
    countryFlag.setImageDrawable(loadFlag(countryCode))
    val languageFlag = requireView().findViewById<ImageView>(R.id.languageFlag)
    languageFlag.setImageDrawable(
            DrawableLoader.getDrawable(
                    safeContext,
                    R.drawable.img_language
            )
    )
    val mainLayout = requireView().findViewById<LinearLayout>(R.id.mainLayout)
    FontUtils.applyBackground(mainLayout, "pageBg")
    pageHeader.pageHeaderText.text = LocalizedStrings.ConfigStore.getString("tx_merciapps_settings")
    FontUtils.applyTextStyle(pageHeader.pageHeaderText, "headerText", pageHeader.pageHeaderText.context)
    val globalSettingsHeader = requireView().findViewById<FormHeaderView>(R.id.globalSettingsHeader)
    FontUtils.applyBackground(globalSettingsHeader, "settingsSectionTitleBg")
    globalSettingsHeader.title.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_cap_global_settings"
            )

    FontUtils.applyTextStyle(globalSettingsHeader.title, "settingsSectionTitleText", globalSettingsHeader.title.context)
    globalSettingsHeader.icon.setImageDrawable(
            DrawableLoader.getDrawable(
                    globalSettingsHeader.context,
                    R.drawable.img_settings_global
            )
    )
    val appSettingsHeader = requireView().findViewById<FormHeaderView>(R.id.appSettingsHeader)
    FontUtils.applyBackground(appSettingsHeader, "settingsSectionTitleBg")
    appSettingsHeader.title.text = LocalizedStrings.ConfigStore.getString("tx_merciapps_cap_app_settings")
    FontUtils.applyTextStyle(appSettingsHeader.title, "settingsSectionTitleText", appSettingsHeader.title.context)
    appSettingsHeader.icon.setImageDrawable(
            DrawableLoader.getDrawable(
                    appSettingsHeader.context,
                    R.drawable.img_settings_app
            )
    )
    val languageLabel = requireView().findViewById<TextView>(R.id.languageLabel)
    languageLabel.text = LocalizedStrings.ConfigStore.getString("tx_merciapps_language")
    FontUtils.applyTextStyle(languageLabel, "settingsListHeading1", languageLabel.context)
    val languageValue = requireView().findViewById<TextView>(R.id.languageValue)
    // Empty when the current language has no entry in the fetched name list.
    languageValue.text = languageName
    FontUtils.applyTextStyle(languageValue, "settingsListContent1", languageValue.context)
    val countryLabel = requireView().findViewById<TextView>(R.id.countryLabel)
    countryLabel.text = LocalizedStrings.ConfigStore.getString("tx_merciapps_country")
    FontUtils.applyTextStyle(countryLabel, "settingsListHeading1", countryLabel.context)
    val countryValue = requireView().findViewById<TextView>(R.id.countryValue)
    countryValue.text = countryName
    FontUtils.applyTextStyle(countryValue, "settingsListContent1", countryValue.context)
    val generalSettingsHeader = requireView().findViewById<FormHeaderView>(R.id.generalSettingsHeader)
    FontUtils.applyBackground(generalSettingsHeader, "settingsSectionTitleBg")
    generalSettingsHeader.title.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_cap_general_settings"
            )

    FontUtils.applyTextStyle(generalSettingsHeader.title, "settingsSectionTitleText", generalSettingsHeader.title.context)
    generalSettingsHeader.icon.setImageDrawable(
            DrawableLoader.getDrawable(
                    generalSettingsHeader.context,
                    R.drawable.img_settings_general
            )
    )

    requireView().findViewById<TextView>(R.id.applicationVersionLabel).text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merci_text_application_version"
            )

    val applicationVersionLabel = requireView().findViewById<TextView>(R.id.applicationVersionLabel)

    FontUtils.applyTextStyle(applicationVersionLabel, "settingsListHeading1", applicationVersionLabel.context)

    val applicationVersionValue = requireView().findViewById<TextView>(R.id.applicationVersionValue)

    // Shows the version reported by RequestManager, while the developer row below reads its value
    // from AirlineConfig.
    applicationVersionValue.text = RequestManager.getAppVersion()
    FontUtils.applyTextStyle(applicationVersionValue, "settingsListContent1", applicationVersionValue.context)
    requireView().findViewById<TextView>(R.id.osVersionLabel).text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merci_text_os_version"
            )
    val osVersionLabel = requireView().findViewById<TextView>(R.id.osVersionLabel)
    FontUtils.applyTextStyle(osVersionLabel, "settingsListHeading1", osVersionLabel.context)

    val osVersionValue = requireView().findViewById<TextView>(R.id.osVersionValue)
    osVersionValue.text = Build.VERSION.RELEASE
    FontUtils.applyTextStyle(osVersionValue, "settingsListContent1", osVersionValue.context)

    val notificationSettingsHeader = requireView().findViewById<FormHeaderView>(R.id.notificationSettingsHeader)
    FontUtils.applyBackground(notificationSettingsHeader, "settingsSectionTitleBg")
    notificationSettingsHeader.title.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_cap_notification_settings"
            )
    FontUtils.applyTextStyle(notificationSettingsHeader.title, "settingsSectionTitleText", notificationSettingsHeader.title.context)
    notificationSettingsHeader.icon.setImageDrawable(
            DrawableLoader.getDrawable(
                    notificationSettingsHeader.context,
                    R.drawable.img_settings_notifications
            )
    )

    val notificationToggleLabel = requireView().findViewById<TextView>(R.id.notificationToggleLabel)
    notificationToggleLabel.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_marketingpromotions"
            )
    FontUtils.applyTextStyle(notificationToggleLabel, "settingsListHeading2", notificationToggleLabel.context)
    val notificationToggleSwitch = requireView().findViewById<Switch>(R.id.notificationToggleSwitch)
    notificationToggleSwitch.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_notified_fares_destinations"
            )
    FontUtils.applyTextStyle(notificationToggleSwitch, "settingsListContent2", notificationToggleSwitch.context)
    val remindersToggleLabel = requireView().findViewById<TextView>(R.id.remindersToggleLabel)
    remindersToggleLabel.text =
            LocalizedStrings.ConfigStore.getString("tx_merciapps_reminders")
    FontUtils.applyTextStyle(remindersToggleLabel, "settingsListHeading2", remindersToggleLabel.context)
    val remindersToggleSwitch = requireView().findViewById<Switch>(R.id.remindersToggleSwitch)
    remindersToggleSwitch.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_reminders_desc"
            )
    FontUtils.applyTextStyle(remindersToggleSwitch, "settingsListContent2", remindersToggleSwitch.context)
    val calendarToggleLabel = requireView().findViewById<TextView>(R.id.calendarToggleLabel)
    calendarToggleLabel.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_calendar"
            )
    FontUtils.applyTextStyle(calendarToggleLabel, "settingsListHeading2", calendarToggleLabel.context)
    val calendarToggleSwitch = requireView().findViewById<Switch>(R.id.calendarToggleSwitch)
    calendarToggleSwitch.text =
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_enable_disable"
            )
    FontUtils.applyTextStyle(calendarToggleSwitch, "settingsListContent2", calendarToggleSwitch.context)

    // Developer section is only shown for debuggable builds
    val pm: PackageManager = safeContext.packageManager
    // Only the lookup of this app's own package can throw here. On NameNotFoundException the error
    // is logged and the developer rows keep the visibility set in the layout.
    try {
      val applicationInfo: ApplicationInfo =
              pm.getApplicationInfo(safeContext.packageName, 0)
      // The infix and binds tighter than !=, so this tests the FLAG_DEBUGGABLE bit of flags.
      val isDebuggable = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

      if (isDebuggable) {
        requireView().findViewById<LinearLayout>(R.id.buildVersionLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.buildVersionLabel).text =
                LocalizedStrings.ConfigStore.getString("tx_merciapps_dev_build_version")
        val buildVersionLabel = requireView().findViewById<TextView>(R.id.buildVersionLabel)
        FontUtils.applyTextStyle(buildVersionLabel, "settingsListHeading1", buildVersionLabel.context)

        val buildVersionValue = requireView().findViewById<TextView>(R.id.buildVersionValue)
        // Read from AirlineConfig under the key "MDP_APP_CUSTOM.VERSION", the same source the
        // dependencies dialog uses.
        buildVersionValue.text = AirlineConfig.getValue(safeContext, "MDP_APP_CUSTOM.VERSION")
        FontUtils.applyTextStyle(buildVersionValue, "settingsListContent1", buildVersionValue.context)
        val developerListingHeader = requireView().findViewById<FormHeaderView>(R.id.developerListingHeader)
        FontUtils.applyBackground(developerListingHeader, "settingsSectionTitleBg")
        developerListingHeader.visibility = View.VISIBLE
        developerListingHeader.title.text = "Developer Settings"
        FontUtils.applyTextStyle(
                developerListingHeader.title,
                "settingsSectionTitleText",
                developerListingHeader.title.context
        )
        developerListingHeader.icon.setImageDrawable(
                DrawableLoader.getDrawable(
                        developerListingHeader.context,
                        R.drawable.img_settings_general
                )
        )
        requireView().findViewById<LinearLayout>(R.id.developerVersions).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.developerVersionListing).text =
                "Show Dependencies"
        // The listener keeps a reference to this fragment and reads safeContext when clicked.
        requireView().findViewById<Button>(R.id.developerVersionListing)
                .setOnClickListener(DependenciesClickListener(this))
      } else {
        // On non-debuggable builds only a debug log is written, and the developer rows keep their
        // layout visibility.
        ErrorLogger.debug("App is not running in Debug Mode")
      }
    } catch (e: PackageManager.NameNotFoundException) {
      ErrorLogger.error(e.localizedMessage)
    }
  }

  /**
   * Every listener is this fragment. It runs at the end of setupPage, after all the initial
   * isChecked values are set.
   */
  private fun setupListeners() {
    val languageSelectorContainer = requireView().findViewById<ConstraintLayout>(R.id.languageSelectorContainer)
    languageSelectorContainer.setOnClickListener(this)
    val countrySelectorContainer = requireView().findViewById<ConstraintLayout>(R.id.countrySelectorContainer)
    countrySelectorContainer.setOnClickListener(this)
    val notificationToggleSwitch = requireView().findViewById<Switch>(R.id.notificationToggleSwitch)
    notificationToggleSwitch.setOnCheckedChangeListener(this)
    val calendarToggleSwitch = requireView().findViewById<Switch>(R.id.calendarToggleSwitch)
    calendarToggleSwitch.setOnCheckedChangeListener(this)
    val remindersToggleSwitch = requireView().findViewById<Switch>(R.id.remindersToggleSwitch)
    remindersToggleSwitch.setOnCheckedChangeListener(this)
  }

  /**
   * Each switch follows the same rule. If its feature setting is off, the row is hidden. If system
   * notifications are allowed, the switch shows the stored preference, defaulting to true. If they
   * are not allowed, the switch is forced off.
   */
  private fun updateNotificationToggles() {
    val notificationsConfig =
            AppVersionUtils.isEnabled(LocalizedStrings.ConfigStore.getSetting("enablePromotionalNotifications"))
    if (notificationsConfig) {
      if (notificationsEnabled) {
        requireView().findViewById<Switch>(R.id.notificationToggleSwitch).isChecked =
                AppPreferences.getPreferences().getBoolean("pref_marketing_promotion", true)
      } else {
        // Forcing off also stores false and posts MarketingOptOutEvent. For example, with system
        // notifications disabled, "pref_marketing_promotion" becomes false, so after notifications
        // are re-enabled the switch still reads false.
        setMarketingNotifications(false)
      }
    } else {
      requireView().findViewById<LinearLayout>(R.id.notificationToggleLayout).visibility =
              View.GONE
    }

    val remindersConfig =
            AppVersionUtils.isEnabled(LocalizedStrings.ConfigStore.getSetting("notifyCheckin"))
    if (remindersConfig) {
      if (notificationsEnabled) {
        requireView().findViewById<Switch>(R.id.remindersToggleSwitch).isChecked =
                AppPreferences.getPreferences().getBoolean("pref_local_notification", true)
      } else {
        // Stores "pref_local_notification" as false, so the reminders switch stays off even after
        // system notifications are allowed again.
        setRemindersNotifications(false)
      }
    } else {
      requireView().findViewById<LinearLayout>(R.id.remindersToggleLayout).visibility = View.GONE
    }

    // Hide notification header if all toggles are hidden
    if (requireView().findViewById<LinearLayout>(R.id.notificationToggleLayout).visibility ==
                    View.GONE &&
                    requireView().findViewById<LinearLayout>(R.id.remindersToggleLayout).visibility ==
                            View.GONE
    ) {
      requireView().findViewById<FormHeaderView>(R.id.notificationSettingsHeader).visibility =
              View.GONE
    }
  }

  /**
   * Uses the same rule as updateCalendarSection. When listeners are attached and the value
   * changes, setCalendarAccess runs. For example, if the permission was revoked in system
   * settings, the switch turns off and false is stored.
   */
  private fun syncCalendarToggle() {
    requireView().findViewById<Switch>(R.id.calendarToggleSwitch).isChecked =
            CalendarPermissionHelper.hasCalendarPermission(safeContext) &&
                    (AppPreferences.getPreferences().getBoolean(
                            "allow_access_calendar",
                            false
                    ))
  }

  /**
   * The when branches compare buttonView against each switch by equality, which for views is
   * identity. A view that matches no branch is ignored.
   */
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    when (buttonView) {
      requireView().findViewById<Switch>(R.id.notificationToggleSwitch) -> {
        // Turning a switch on while system notifications are off opens the denied dialog instead
        // of storing anything. The switch stays checked until Don't allow turns it off, or until
        // onStart rereads the permission.
        if (isChecked && !notificationsEnabled) {
          showDeniedMessage("marketing")
        } else {
          setMarketingNotifications(isChecked)
        }
      }
      requireView().findViewById<Switch>(R.id.remindersToggleSwitch) -> {
        if (isChecked && !notificationsEnabled) {
          showDeniedMessage("reminders")
        } else {
          setRemindersNotifications(isChecked)
        }
      }
      requireView().findViewById<Switch>(R.id.calendarToggleSwitch) -> {
        setCalendarAccess(isChecked)
      }
    }
  }

  /**
   * The request codes passed here, 112 for language and 111 for country, decide which branch of
   * onActivityResult handles the picked value.
   */
  override fun onClick(v: View?) {
    when (v) {
      requireView().findViewById<ConstraintLayout>(R.id.languageSelectorContainer) -> {
        showSelector(
                languageList.toJSON().toString(),
                "SETTINGS_LANG_SELECTION",
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_lbl_select_language"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_type_language_name"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_autocomplete_empty_title"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_autocomplete_empty_lang_desc"
                ),
                112
        )
      }
      requireView().findViewById<ConstraintLayout>(R.id.countrySelectorContainer) -> {
        showSelector(
                countryList.toJSON().toString(),
                "COUNTRY_LANG_SELECTION",
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_hint_country"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_type_country_name"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_autocomplete_empty_title"
                ),
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_autocomplete_empty_country_desc"
                ),
                111
        )
      }
    }
  }

  /**
   * The type selects the dialog text and is passed on as the location whose switch Don't allow
   * turns off. Any other value shows nothing.
   */
  private fun showDeniedMessage(type: String) {
    when (type) {
      "marketing" -> {
        showNotificationDialog(
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_notification_access_denied"
                ),
                "marketing"
        )
      }
      "reminders" -> {
        showNotificationDialog(
                LocalizedStrings.ConfigStore.getString(
                        "tx_merciapps_localnotification_access_denied"
                ),
                "reminders"
        )
      }
    }
  }

  /**
   * If the switch was in the other state and listeners are attached, setting isChecked re-enters
   * through onCheckedChanged and calls this again with the same value. That second call finds the
   * switch already set, so the chain stops there.
   */
  private fun setMarketingNotifications(enable: Boolean) {
    if (enable) {
      EventBus.getInstance().post(MarketingOptInEvent())
    } else {
      EventBus.getInstance().post(MarketingOptOutEvent())
    }
    requireView().findViewById<Switch>(R.id.notificationToggleSwitch).isChecked = enable
    // The core-ktx edit block applies asynchronously by default, unlike the commit used in
    // showCountry.
    AppPreferences.getPreferences().edit { putBoolean("pref_marketing_promotion", enable) }
  }

  private fun setRemindersNotifications(enable: Boolean) {
    requireView().findViewById<Switch>(R.id.remindersToggleSwitch).isChecked = enable
    AppPreferences.getPreferences().edit { putBoolean("pref_local_notification", enable) }
  }

  /**
   * When the permission is missing, enabling only shows the dialog and returns. true is stored
   * later in onRequestPermissionsResult. Disabling stores false and leaves the system permission
   * as it is.
   */
  private fun setCalendarAccess(enable: Boolean) {
    // When the fragment is not added, no dialog is shown and the value is stored directly.
    if (isAdded && enable) {
      if (!CalendarPermissionHelper.hasCalendarPermission(safeContext)) {
        showCalendarPermissionDialog()
        return
      }
    }
    AppPreferences.getPreferences().edit {
      putBoolean("allow_access_calendar", enable)
    }
  }

  /**
   * Builds a resource name such as "flag_fr" from "FR". Locale.ENGLISH keeps the lowercasing
   * independent of the device locale. If the fallback "img_question" is also missing, the !!
   * throws.
   */
  private fun loadFlag(countryCode: String): Drawable {
    return AppVersionUtils.getDrawableByName(
            "flag_${countryCode.lowercase(Locale.ENGLISH)}",
            safeContext
    ) ?: AppVersionUtils.getDrawableByName("img_question", safeContext)!!
  }

  /**
   * The label is updated at once. When embedded, the change runs asynchronously and
   * LanguageChangeCallback reloads the app. Otherwise changeLanguage runs directly on
   * safeActivity.
   */
  private fun showLanguage(languageName: String, languageLocale: String) {
    requireView().findViewById<TextView>(R.id.languageValue).text = languageName
    if (FragmentUtils.isEmbedded(this)) {
      LanguageChanger.changeLanguageAsync(
              languageLocale,
              WeakReference(safeActivity),
              LanguageChangeCallback(this)
      )
    } else {
      LanguageChanger.changeLanguage(languageLocale, safeActivity)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    settingsListener?.notifyCreated("SETTINGS_FRAGMENT")
  }

  /**
   * Updates the label and flag, then stores the ISO code with commit = true, a synchronous write,
   * before posting COUNTRY_CHANGE and updating AppInfo.
   */
  private fun showCountry(countryName: String, countryISO: String) {
    requireView().findViewById<TextView>(R.id.countryValue).text = countryName
    requireView().findViewById<ImageView>(R.id.countryFlag)
            .setImageDrawable(loadFlag(countryISO))
    AppPreferences.getPreferences().edit(commit = true) { putString("COUNTRY_SITE", countryISO) }
    EventBus.getInstance().post(
            NavigateEvent(
                    "COUNTRY_CHANGE",
                    "COUNTRY_CHANGE"
            )
    )
    AppInfo.setCountry(countryISO)
  }

  /**
   * The target fragment and requestCode send the picked value back to onActivityResult.
   * selectionType also serves as the dialog's fragment tag.
   */
  private fun showSelector(
          optionsJson: String,
          selectionType: String,
          selectorTitle: String,
          searchHint: String,
          noResultsTitle: String,
          noResultsMessage: String,
          requestCode: Int
  ) {
    AutocompleteDialog.newInstance(
                    optionsJson,
                    null,
                    selectionType,
                    selectorTitle,
                    searchHint,
                    noResultsTitle,
                    noResultsMessage,
                    false,
                    false,
                    false,
                    false
            )
            .also { it.setTargetFragment(this, requestCode) }
            .show(parentFragmentManager, selectionType)
  }

  /**
   * Only an OK result with data is handled. The "airport" extra is split on "#", giving the code
   * first and the name second. For example, "FR#France" becomes showCountry("France", "FR").
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      when (requestCode) {
        111 -> {
          val countryCodes =
                  data.extras
                          .get("airport")
                          .toString()
                          .split("#")
          showCountry(countryCodes[1], countryCodes[0])
        }
        112 -> {
          val languageCodes =
                  data.extras
                          .get("airport")
                          .toString()
                          .split("#")
          val newLanguageCode = languageCodes[0]
          val languageName = languageCodes[1]
          // Picking the current language only logs, so the app does not restart.
          if (newLanguageCode == AppInfo.getLanguage()) {
            ErrorLogger.debug("Language not changed")
          } else {
            showLanguage(languageName, newLanguageCode)
          }
        }
      }
    }
    // super runs for every request code, whether handled here or not.
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Request code 3 comes from CalendarPermissionDialogListener. Only the first result, the read
   * permission, is checked. An empty array, such as from an interrupted request, counts as a
   * denial.
   */
  override fun onRequestPermissionsResult(
          requestCode: Int,
          permissions: Array<String>,
          grantResults: IntArray
  ) {
    when (requestCode) {
      3 -> {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          AppPreferences.getPreferences().edit {
            putBoolean("allow_access_calendar", true)
          }
          ErrorLogger.debug("Permission Granted")
        } else {
          AppPreferences.getPreferences().edit {
            putBoolean("allow_access_calendar", false)
          }
          // With listeners attached, unchecking also runs setCalendarAccess(false), which stores
          // false again.
          requireView().findViewById<Switch>(R.id.calendarToggleSwitch).isChecked = false
          view?.let {
            SnackbarHelper.showWithAction(
                    it,
                    safeContext,
                    LocalizedStrings.ConfigStore.getString(
                            "tx_merciapps_calendar_access_denied"
                    ),
                    LocalizedStrings.ConfigStore.getString("tx_merciapps_settings")
            )
          }
          ErrorLogger.error("Permission Not Granted")
        }
      }
    }
  }

  /**
   * The Anko alert is set up by NotificationDialogListener. The shown dialog is kept so onPause
   * can dismiss it.
   */
  private fun showNotificationDialog(label: String, location: String) {
    notificationDialog = safeContext.alert(
              LocalizedStrings.ConfigStore.getString(
                      "tx_merciapps_notification_access_description"
              ),
              LocalizedStrings.ConfigStore.getString(
                      "tx_merciapps_notification_access_title"
              ),
              NotificationDialogListener(this, label, location)
            )
            .show() as AlertDialog
  }

  /**
   * The title is filled with the localized company name through fillPlaceholders. The dialog is
   * kept so onDestroyView can dismiss it.
   */
  private fun showCalendarPermissionDialog() {
    calendarDialog = safeContext.alert(
            LocalizedStrings.ConfigStore.getString(
                    "tx_merciapps_calendar_permission_description"
            ),
            AppVersionUtils.fillPlaceholders(
                    LocalizedStrings.ConfigStore.getString(
                            "tx_merciapps_calendar_access_title"
                    ),
                    listOf(LocalizedStrings.ConfigStore.getString("tx_merciapps_company"))
            ),
            CalendarPermissionDialogListener(this)
    ).show() as AlertDialog
  }

  /**
   * Gets the language names ("en|English;fr|Français") and fills the pickers: the languages and
   * the countries of countryCodeList, each as a JSON object of code to name, and the names of the
   * current language and the stored country (COUNTRY_SITE). Then it sets the page up.
   */
  class LanguageNamesCallback(private val fragment: SettingsFragment) : (ArrayList<Any?>) -> Unit {
    /**
     * A result that arrives after the view is gone is dropped. Entries without exactly one "|" are
     * skipped. For example, "en|English;fr|Français" gives {"en":"English","fr":"Français"}, while
     * a null first element gives an empty object.
     */
    override fun invoke(result: ArrayList<Any?>) {
      if (fragment.view == null) return
      val languages = JSONObject()
      for (entry in result.firstOrNull()?.toString().orEmpty().split(";")) {
        val parts = entry.split("|")
        if (parts.size == 2) languages.put(parts[0], parts[1])
      }
      val countries = JSONObject()
      for (code in LocalizedStrings.ConfigStore.getSetting("countryCodeList").split("|")) {
        // Empty codes, such as from a trailing "|", are skipped. Country names are shown in the
        // app language, so with language "en", "DE" becomes "Germany".
        if (code.isNotEmpty()) countries.put(code, Locale("", code).getDisplayCountry(Locale(AppInfo.getLanguage())))
      }
      fragment.languageList = languages.toString()
      fragment.languageName = languages.optString(AppInfo.getLanguage())
      fragment.countryList = countries.toString()
      // Falls back to AppInfo's country when "COUNTRY_SITE" is not stored, and orEmpty turns null
      // into an empty string.
      fragment.countryCode = AppPreferences.getPreferences().getString("COUNTRY_SITE", AppInfo.getCountry()).orEmpty()
      fragment.countryName = countries.optString(fragment.countryCode)
      // Runs last, so setupPage and populateViews see all five fields set.
      fragment.setupPage()
    }
  }

  /** Once the new language is stored, restarts the app in it. */
  class LanguageChangeCallback(private val fragment: SettingsFragment) : (AppCompatActivity?) -> Unit {
    /**
     * The app restarts only if an activity came back and the fragment is still attached.
     */
    override fun invoke(activity: AppCompatActivity?) {
      if (activity != null && fragment.isAdded) AppReloader.reload(activity)
    }
  }

  /**
   * The notifications dialog: Allow opens the app's system settings; Don't allow turns the switch
   * at [location] off again and shows [label] with a way to the settings.
   */
  class NotificationDialogListener(
          private val fragment: SettingsFragment,
          private val label: String,
          private val location: String
  ) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
      // Because the dialog cannot be cancelled, it closes only through its two buttons or the
      // dismiss in onPause.
      builder.isCancelable = false
      builder.positiveButton(LocalizedStrings.ConfigStore.getString("tx_merciapps_allow")) {
        // Opens this app's details page in system settings. onStart rereads the permission when
        // the user returns.
        fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.safeContext.packageName, null)))
      }
      builder.negativeButton(LocalizedStrings.ConfigStore.getString("tx_merciapps_dont_allow")) {
        // Any location other than "marketing" turns off the reminders switch.
        if (location == "marketing") fragment.setMarketingNotifications(false)
        else fragment.setRemindersNotifications(false)
        SnackbarHelper.showWithAction(fragment.requireView(), fragment.safeContext, label,
                LocalizedStrings.ConfigStore.getString("tx_merciapps_settings"))
      }
    }
  }

  /** The calendar dialog: Allow asks for the calendar permission (request 3), Don't allow turns the switch off. */
  class CalendarPermissionDialogListener(private val fragment: SettingsFragment) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
      // Not cancellable, so the switch is always settled by one of the two buttons or by the
      // dialog being dismissed with the view.
      builder.isCancelable = false
      builder.positiveButton(LocalizedStrings.ConfigStore.getString("tx_merciapps_allow")) {
        // Both calendar permissions are requested under code 3, and the answer arrives in
        // onRequestPermissionsResult.
        fragment.requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), 3)
      }
      builder.negativeButton(LocalizedStrings.ConfigStore.getString("tx_merciapps_dont_allow")) {
        // With listeners attached, unchecking runs setCalendarAccess(false), which stores false.
        fragment.requireView().findViewById<Switch>(R.id.calendarToggleSwitch).isChecked = false
      }
    }
  }

  /** Lists the versions the app is built from (developer section). */
  class DependenciesClickListener(private val fragment: SettingsFragment) : View.OnClickListener {
    /**
     * Builds three lines from the same sources as the version rows, adding the API level.
     */
    override fun onClick(v: View?) {
      val versions = "Application: ${RequestManager.getAppVersion()}\n" +
              "Build: ${AirlineConfig.getValue(fragment.safeContext, "MDP_APP_CUSTOM.VERSION")}\n" +
              "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
      fragment.safeContext.alert(versions, "Dependencies").show()
    }
  }

  /**
   * create sets the listener and callback as fields, not in arguments. It does not set
   * "DISPLAY_BACK", so displayBack stays false unless arguments are added elsewhere.
   */
  companion object companion {
    fun create(
            listener: FragmentCallbacks? = null,
            callback: ((String) -> Unit)? = null
    ): SettingsFragment {
      val fragment = SettingsFragment()
      fragment.settingsListener = listener
      fragment.selectionCallback = callback
      return fragment
    }
  }
}
