/*
 * Shows a passenger's contact details as a read-only screen: email, mobile number, home address
 * and billing address, with country flags beside the phone number and both countries. The
 * passenger arrives as a Parcelable argument read in onCreateView, and onViewCreated then fills
 * and styles every label and value in one pass. Labels come from the localized string store
 * through getString, and any missing value is shown as "-". Flags come from getFlagDrawable and
 * are hidden when the related value is "-". The back icon pops the back stack, and the listener,
 * when present, is told the screen was shown.
 */
package com.dalrotia.mdp.viewProfilePage.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import core.sdk.app.R
import app.base.config.LocalizedStrings
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import app.common.util.ext.dpToPx
import com.dalrotia.mdp.common.style.applyBackground
import com.dalrotia.mdp.common.style.applyStyle
import app.core.navigation.FragmentCallbacks
import app.model.data.passenger.Passenger
import com.dalrotia.mdp.uikit.formheader.FormHeaderView
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import java.util.Locale

class ContactDetailsFragment : Fragment() {

    /**
     * Set in onCreateView only when the fragment has a context; onViewCreated and getFlagDrawable
     * read it, so both need onCreateView to have run first, or the lateinit access throws.
     */
    private lateinit var localContext: Context
    /**
     * Held only in this instance and not in the arguments Bundle, so it is null for any instance
     * not built through create(); every use is null-safe.
     */
    private var listener: FragmentCallbacks? = null
    /**
     * Null when the arguments lack "PROFILE_DATA", in which case every value on the screen falls
     * back to "-".
     */
    private var profileData: Passenger? = null

    companion object {
        fun create(listener: FragmentCallbacks? = null): ContactDetailsFragment {
            val fragment = ContactDetailsFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context?.let { localContext = it }
        // The key must match the one the caller put in the arguments Bundle.
        profileData = arguments?.getParcelable("PROFILE_DATA")

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_mdp_fragment_contact_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ─── HEADER COMPONENT STYLING ──────────────────────────────────────────

        val mainLayout = view.findViewById<ConstraintLayout>(R.id.mainLayout)
        mainLayout.applyBackground("pageBg")

        val pageHeader = view.findViewById<PageHeader>(R.id.pageHeader)

        val title = pageHeader.pageHeaderText
        title.text = getString("tx_merciapps_contact_details")
        title.applyStyle("headerText", title.context)

        val backBtn = pageHeader.pageHeaderIcon
        backBtn.setImageDrawable(DrawableLoader.load(localContext, R.drawable.img_page_back))
        backBtn.setOnClickListener {
            // Pops the top entry of the activity's fragment back stack rather than finishing the
            // activity.
            requireActivity().supportFragmentManager.popBackStack()
        }

        // ─── CONTACT INFO SECTION ───────────────────────────────────────────────

        // EMAIL ADDRESS
        val emailLabel = view.findViewById<TextView>(R.id.emailLabel)
        emailLabel.text = getString("tx_merci_text_booking_email")
        emailLabel.applyStyle("inputTextTitle", localContext)

        val emailValue = view.findViewById<TextView>(R.id.emailValue)
        emailValue.text = profileData?.email ?: "-"
        emailValue.applyStyle("inputText", localContext)

        // MOBILE NUMBER
        val mobileNumberLabel = view.findViewById<TextView>(R.id.mobileNumberLabel)
        mobileNumberLabel.text = getString("tx_merciapps_lbl_mob_number")
        mobileNumberLabel.applyStyle("inputTextTitle", localContext)

        val mobileNumberValue = view.findViewById<TextView>(R.id.mobileNumberValue)
        mobileNumberValue.text = profileData?.phone?.number ?: "-"
        mobileNumberValue.applyStyle("inputText", localContext)

        val mobileNumberFlag = view.findViewById<View>(R.id.mobileNumberFlag)
        // The flag is hidden whenever the number fell back to "-", that is, when profileData,
        // phone or number is null.
        if (mobileNumberValue.text == "-") {
            mobileNumberFlag.visibility = View.GONE
        } else {
            val previewImage = mobileNumberFlag.findViewById<ImageView>(R.id.languageFlag)

            // Lowercased with Locale.ENGLISH so the result does not depend on the device locale;
            // for example "FR" becomes "fr" and the lookup name becomes "flag_fr". A missing code
            // becomes an empty string, and getFlagDrawable's fallback then decides the image.
            val code = profileData?.phone?.countryCode?.lowercase(Locale.ENGLISH) ?: ""
            previewImage.setImageDrawable(getFlagDrawable(code))
        }

        // ─── ADDRESS SECTION ────────────────────────────────────────────────────

        // ADDRESS HEADER
        val addressHeader = view.findViewById<FormHeaderView>(R.id.addressHeader)
        addressHeader.applyBackground("list2TitleBg")
        // Only the title is shown in this header, so the icon is removed from layout, not just
        // made invisible.
        addressHeader.icon.visibility = View.GONE

        val addrTitle = addressHeader.title
        // Left, top and bottom padding are converted from dp and made whole pixels with toInt; the
        // right padding stays 0.
        addrTitle.setPadding(16.dpToPx().toInt(), 15.dpToPx().toInt(), 0, 15.dpToPx().toInt())
        addrTitle.text = getString("tx_merciapps_addr")
        // The title renders in upper case whatever case the localized string has.
        addrTitle.isAllCaps = true
        addrTitle.applyStyle("list2TitleText", addrTitle.context)

        // CITY
        val cityLabel = view.findViewById<TextView>(R.id.cityLabel)
        cityLabel.text = getString("tx_merciapps_label_city")
        cityLabel.applyStyle("inputTextTitle", localContext)

        val cityValue = view.findViewById<TextView>(R.id.cityValue)
        cityValue.text = profileData?.address?.city ?: "-"
        cityValue.applyStyle("inputText", localContext)

        // STATE
        val stateLabel = view.findViewById<TextView>(R.id.stateLabel)
        stateLabel.text = getString("tx_merciapps_state")
        stateLabel.applyStyle("inputTextTitle", localContext)

        val stateValue = view.findViewById<TextView>(R.id.stateValue)
        stateValue.text = profileData?.address?.state ?: "-"
        stateValue.applyStyle("inputText", localContext)

        // COUNTRY 
        val countryLabel = view.findViewById<TextView>(R.id.countryLabel)
        countryLabel.text = getString("tx_merciapps_country")
        countryLabel.applyStyle("inputTextTitle", localContext)

        val countryValue = view.findViewById<TextView>(R.id.countryValue)
        // The text comes from countryName, but the flag below uses country.code, so the flag shows
        // whenever countryName is set, even if country is null; its code then falls back to an
        // empty string.
        countryValue.text = profileData?.address?.countryName ?: "-"
        countryValue.applyStyle("inputText", localContext)

        val countryFlagView = view.findViewById<View>(R.id.addressCountryFlag)
        if (countryValue.text == "-") {
            countryFlagView.visibility = View.GONE
        } else {
            val countryFlagImg = countryFlagView.findViewById<ImageView>(R.id.languageFlag)

            // Not lowercased here because getFlagDrawable lowercases every code it receives.
            val code = profileData?.address?.country?.code ?: ""
            countryFlagImg.setImageDrawable(getFlagDrawable(code))
        }

        // ─── BILLING ADDRESS SECTION ────────────────────────────────────────────

        // BILLING ADDRESS HEADER
        val billingHeader = view.findViewById<FormHeaderView>(R.id.billingAddressHeader)
        billingHeader.applyBackground("list2TitleBg")
        billingHeader.icon.visibility = View.GONE

        val baTitle = billingHeader.title
        baTitle.setPadding(16.dpToPx().toInt(), 15.dpToPx().toInt(), 0, 15.dpToPx().toInt())
        baTitle.text = getString("tx_merciapps_localpl_emerbladdr")
        baTitle.isAllCaps = true
        baTitle.applyStyle("list2TitleText", baTitle.context)

        // ADDRESS LINE 1
        val l1Label = view.findViewById<TextView>(R.id.addressLine1Label)
        l1Label.text = getString("tx_merciapps_address_line1")
        l1Label.applyStyle("inputTextTitle", localContext)

        val l1Value = view.findViewById<TextView>(R.id.addressLine1Value)
        l1Value.text = profileData?.billingAddress?.line1 ?: "-"
        l1Value.applyStyle("inputText", localContext)

        // ADDRESS LINE 2
        val l2Label = view.findViewById<TextView>(R.id.addressLine2Label)
        l2Label.text = getString("tx_merciapps_address_line2")
        l2Label.applyStyle("inputTextTitle", localContext)

        val l2Value = view.findViewById<TextView>(R.id.addressLine2Value)
        l2Value.text = profileData?.billingAddress?.line2 ?: "-"
        l2Value.applyStyle("inputText", localContext)

        // BILLING.CITY
        val baCityLabel = view.findViewById<TextView>(R.id.baCityLabel)
        baCityLabel.text = getString("tx_merciapps_label_city")
        baCityLabel.applyStyle("inputTextTitle", localContext)

        val baCityValue = view.findViewById<TextView>(R.id.baCityValue)
        baCityValue.text = profileData?.billingAddress?.city ?: "-"
        baCityValue.applyStyle("inputText", localContext)

        // STATE
        val baStateLabel = view.findViewById<TextView>(R.id.baStateLabel)
        baStateLabel.text = getString("tx_merciapps_state")
        baStateLabel.applyStyle("inputTextTitle", localContext)

        val baStateValue = view.findViewById<TextView>(R.id.baStateValue)
        baStateValue.text = profileData?.billingAddress?.state ?: "-"
        baStateValue.applyStyle("inputText", localContext)

        // POST CODE
        val pcLabel = view.findViewById<TextView>(R.id.postCodeLabel)
        pcLabel.text = getString("tx_merciapps_address_postcode")
        pcLabel.applyStyle("inputTextTitle", localContext)

        val pcValue = view.findViewById<TextView>(R.id.postCodeValue)
        pcValue.text = profileData?.billingAddress?.postCode ?: "-"
        pcValue.applyStyle("inputText", localContext)

        // COUNTRY
        val baCountryLabel = view.findViewById<TextView>(R.id.baCountryLabel)
        baCountryLabel.text = getString("tx_merciapps_country")
        baCountryLabel.applyStyle("inputTextTitle", localContext)

        val baCountryValue = view.findViewById<TextView>(R.id.baCountryValue)
        // Unlike the home address, both the billing country text and its flag code come from the
        // same country object.
        baCountryValue.text = profileData?.billingAddress?.country?.name ?: "-"
        baCountryValue.applyStyle("inputText", localContext)

        val baCountryFlagView = view.findViewById<View>(R.id.baAddressCountryFlag)
        if (baCountryValue.text == "-") {
            baCountryFlagView.visibility = View.GONE
        } else {
            val baCountryFlagImg = baCountryFlagView.findViewById<ImageView>(R.id.languageFlag)

            val code = profileData?.billingAddress?.country?.code ?: ""
            baCountryFlagImg.setImageDrawable(getFlagDrawable(code))
        }
        
        // Reported only after all views are filled, and skipped when no listener was passed to
        // create().
        listener?.trackScreen("CONTACT_DETAILS")
    }

    // Flag Application Helper: falls back to the question mark image when no flag exists
    private fun getFlagDrawable(countryCode: String): Drawable {
        val id = AppVersionUtils.findDrawable("flag_${countryCode.lowercase(Locale.ENGLISH)}", localContext)
            ?: AppVersionUtils.findDrawable("img_question", localContext)
        return id!!
    }

    /**
     * Takes a String key, so it overloads Fragment.getString(Int) rather than replacing it; every
     * label on this screen comes from LocalizedStrings.ConfigStore, not from Android string
     * resources.
     */
    private fun getString(key: String): String = 
        LocalizedStrings.ConfigStore.getString(key)
}
