/*
 * Builds a boarding pass card from one BoardingPass object and fills it in once, when the view is
 * created. The init block inflates the layout and then runs a fixed sequence that styles the
 * views, sets labels from the localized config store, applies the more-info visibility rules,
 * wires the front/back flip and binds the data. Two config sources work together here:
 * AirlineConfig supplies airline settings such as MC_MBP_MORE_INFO and AIRLINE_CODE, and
 * LocalizedStrings.ConfigStore supplies label text and the lookups used to order SK and voucher
 * lists. Failures while decoding the QR image or ordering the lists are logged, and the rest of
 * the card is still bound.
 */
package app.boardingpass.ui

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.config.LocalizedStrings
import app.common.style.FontUtils
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import app.boardingpass.R
import app.data.source.config.AirlineConfig
import redux.models.boardingpass.BoardingPass
import app.voucher.VoucherOrder
import app.widget.drawable.ButtonBackground
import com.vipulasri.ticketview.TicketView
import java.io.ByteArrayInputStream
import java.util.Locale
import app.logging.ErrorLogger

/**
 * The data is passed to the constructor and bound once in init; no method here re-binds it later,
 * so a different pass needs a new view instance.
 */
class BoardingPassView(
    context: Context,
    boardingPassData: BoardingPass,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Both adapters are assigned only when their list is non-empty and ordering succeeded; reading
     * either field in any other case throws UninitializedPropertyAccessException.
     */
    private lateinit var vouchersAdapter: ElementAdapter
    private lateinit var skElementsAdapter: ElementAdapter
    init {
        // Inflation must come first because every later step looks up children of this view with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_boardingpass, this, true)
        applyTextStyles()
        setTabLabels()
        // Runs before binding, so the boarding group row can be hidden while bindBoardingPass
        // still writes a value into it.
        hideBoardingGroup()
        setupCardFlip()
        bindBoardingPass(boardingPassData)
    }

    /**
     * Splits the MC_MBP_MORE_INFO setting on commas without trimming, so "SSRSK,VCHR" gives
     * ["SSRSK", "VCHR"] but "SSRSK, VCHR" gives ["SSRSK", " VCHR"], and a later contains("VCHR")
     * check on that list fails. An empty setting gives an empty list, which callers treat as show
     * every optional section.
     */
    private fun getMoreInfoProperties(): List<String> {
        val moreInfoValue = AirlineConfig.getValue(context, "MC_MBP_MORE_INFO")
        return if (moreInfoValue.isNotEmpty()) moreInfoValue.split(",") else emptyList()
    }


     // Displays Restricted Vouchers and SKs
    private fun setRestrictedLists(boardingPass: BoardingPass) {
        // Read once and shared by the SK and voucher branches below.
        val moreInfoProperties = getMoreInfoProperties()
        // SK Elements Display
        if (!boardingPass.skList.isNullOrEmpty()) {
            try {
                val restrictedSKMap = LocalizedStrings.ConfigStore.getConfig("restrictedSKList")
                // The comma-separated string becomes a mutable list, so "A,B" gives two entries
                // and "A,,B" gives an empty middle entry; the restricted map from config then
                // controls the order through VoucherOrder.orderVouchers.
                val skList = boardingPass.skList!!.split(',').toMutableList()
                val finalSKList = VoucherOrder.orderVouchers(skList, restrictedSKMap)
                setSkElements(finalSKList)
            } catch (ex: Exception) {
                // Any exception from the config lookup or ordering is logged and swallowed; the SK
                // RecyclerView then keeps whatever state the layout gave it, and skElementsAdapter
                // stays unset.
                ErrorLogger.log(ex.toString())
            }
        } else {
            // API Data is not available.
            // MC_MBP_MORE_INFO : [ "SSRSK" ] add this property for displaying SK Element
            if (moreInfoProperties.isEmpty() || moreInfoProperties.contains("SSRSK")) {
                findViewById<TextView>(R.id.skEmptyView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.skEmptyView).text = "-"
                findViewById<RecyclerView>(R.id.skElementView).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.skElementView).visibility = View.GONE
                findViewById<TextView>(R.id.skEmptyView).visibility = View.GONE
                findViewById<TextView>(R.id.skLabel).visibility = View.GONE
            }
        }

        if (!boardingPass.voucherList.isNullOrEmpty()) {
            try {
                // Same flow as the SK block above, but with the restrictedVoucherList lookup and
                // the voucher views.
                val restrictedVouchersMap = LocalizedStrings.ConfigStore.getConfig("restrictedVoucherList")
                val voucherList = boardingPass.voucherList!!.split(',').toMutableList()
                val finalVoucherList = VoucherOrder.orderVouchers(voucherList, restrictedVouchersMap)
                setVoucherElements(finalVoucherList)
            } catch (ex: Exception) {
                ErrorLogger.log(ex.toString())
            }
        } else {
            // The voucher section follows the same rule as SK, keyed on the VCHR token.
            if (moreInfoProperties.isEmpty() || moreInfoProperties.contains("VCHR")) {
                findViewById<TextView>(R.id.voucherEmptyView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.voucherEmptyView).text = "-"
                findViewById<RecyclerView>(R.id.voucherView).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.voucherView).visibility = View.GONE
                findViewById<TextView>(R.id.voucherEmptyView).visibility = View.GONE
                findViewById<TextView>(R.id.voucherLabel).visibility = View.GONE
            }
        }
    }


     // Display Boarding Pass attributes
    private fun bindBoardingPass(boardingPass: BoardingPass) {
        // The same logo drawable goes on both the front and the info side of the card.
        findViewById<ImageView>(R.id.airline_name).setImageDrawable(DrawableLoader.load(context, R.drawable.img_bp_logo))
        findViewById<ImageView>(R.id.airlineNameInfo).setImageDrawable(DrawableLoader.load(context, R.drawable.img_bp_logo))

        // Departure is parsed with the pattern "ddMMMyyyy HHmm" in English, so month abbreviations
        // must be English. The parsed value feeds both the date line and the departure time below.
        // A null departureDate leaves both texts null.
        val depatureDate =
            boardingPass.departureDate?.let { AppVersionUtils.parse(it, "ddMMMyyyy HHmm", Locale.ENGLISH) }
        findViewById<TextView>(R.id.dateValue).text = depatureDate?.let { DateFormatter.format(it, "dd MMM, yyyy") }
        findViewById<TextView>(R.id.srcCity).text = boardingPass.srcCity
        findViewById<TextView>(R.id.destCity).text = boardingPass.destCity
        findViewById<TextView>(R.id.srcAirport).text = boardingPass.srcAirport
        findViewById<TextView>(R.id.destAirport).text = boardingPass.destAirport
        // Flight, terminal, gate, seat and frequent flyer number all fall back to "-" when null or
        // empty. Other fields such as PNR and e-ticket are set as given, even when null.
        findViewById<TextView>(R.id.flightNum).text =
            if (!boardingPass.flightNumber.isNullOrEmpty()) boardingPass.flightNumber else "-"
        findViewById<TextView>(R.id.terminalNum).text =
            if (!boardingPass.terminal.isNullOrEmpty()) boardingPass.terminal else "-"
        findViewById<TextView>(R.id.gateNum).text = if (!boardingPass.gate.isNullOrEmpty()) boardingPass.gate else "-"
        findViewById<TextView>(R.id.seatNum).text = if (!boardingPass.seat.isNullOrEmpty()) boardingPass.seat else "-"
        // Names go through AppVersionUtils.decodeName, and a missing name shows as an empty string
        // rather than "-".
        findViewById<TextView>(R.id.paxFirstName).text =
            boardingPass.firstName?.let { AppVersionUtils.decodeName(it) } ?: ""
        findViewById<TextView>(R.id.paxLastName).text =
            boardingPass.lastName?.let { AppVersionUtils.decodeName(it) } ?: ""
        // Cabin text is joined with " | " when both parts exist, for example cabin "Y" and class
        // "Economy" give "Y | Economy". If both are empty, the view is still made visible but
        // keeps its layout text.
        findViewById<TextView>(R.id.cabinValue).visibility = View.VISIBLE
        if (!boardingPass.cabin.isNullOrEmpty() && !boardingPass.cabinClass.isNullOrEmpty()) {
            findViewById<TextView>(R.id.cabinValue).text = boardingPass.cabin + " | " + boardingPass.cabinClass
        } else if (!boardingPass.cabin.isNullOrEmpty()) {
            findViewById<TextView>(R.id.cabinValue).text = boardingPass.cabin
        } else if (!boardingPass.cabinClass.isNullOrEmpty()) {
            findViewById<TextView>(R.id.cabinValue).text = boardingPass.cabinClass
        }
        // Arrival uses an ISO-like pattern, "yyyy-MM-dd'T'HH:mm:ss", which differs from the
        // departure pattern above, so the two fields are expected in different formats.
        val arrivalTimeForQr = boardingPass.arrivalDate?.let {
            AppVersionUtils.parse(
                it,
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.ENGLISH
            )
        }
        findViewById<TextView>(R.id.arrTime).text = arrivalTimeForQr?.let { DateFormatter.format(it, "HH:mm") }
        findViewById<TextView>(R.id.deptTime).text = depatureDate?.let { DateFormatter.format(it, "HH:mm") }

        // toString() turns a null qrCode into the text "null". That text goes to the decoder like
        // any other, and failures are logged inside showQrCode.
        showQrCode(boardingPass.qrCode.toString())
        findViewById<TextView>(R.id.eTicketNum).text = boardingPass.eTicketNumber
        findViewById<TextView>(R.id.sequenceNumberValue).text = boardingPass.sequenceNumber
        findViewById<TextView>(R.id.ffNum).text =
            if (!boardingPass.frequentFlyerNumber.isNullOrEmpty()) boardingPass.frequentFlyerNumber else "-"
        findViewById<TextView>(R.id.pnrNum).text = boardingPass.pnr
        // The formatted string is built even when the group is missing, but it is shown only when
        // boardingGroup is non-empty; otherwise "-" is shown.
        val boardingString = LocalizedStrings.ConfigStore.getString("tx_merciapps_boarding_group_type")
        val boardingGroup: String = boardingPass.boardingGroup ?: ""
        val boardingFormattedString = AppVersionUtils.format(boardingString, listOf(boardingGroup))
        findViewById<TextView>(R.id.boardingGrpVal).text = if (boardingPass.boardingGroup.isNullOrEmpty()) "-" else boardingFormattedString

        // The operating carrier code is compared case-insensitively with AIRLINE_CODE, so "ab" and
        // "AB" match and the operated-by line is hidden. A different code shows the localized
        // operated-by template filled with operatingCarrierName, or with an empty name when that
        // is null. A null or empty code hides the line.
        if (!boardingPass.operatingCarrierCode.isNullOrEmpty() && boardingPass.operatingCarrierCode?.lowercase(Locale.getDefault()) == AirlineConfig.getValue(context, "AIRLINE_CODE").lowercase(Locale.getDefault())) {
            findViewById<TextView>(R.id.operatedByLabel).visibility = View.GONE
        } else if (!boardingPass.operatingCarrierCode.isNullOrEmpty()){
            findViewById<TextView>(R.id.operatedByLabel).visibility = View.VISIBLE
            val operatedBy = LocalizedStrings.ConfigStore.getString("tx_merciapps_operatedby")
            // This replaces the plain label text that setTabLabels set during init.
            findViewById<TextView>(R.id.operatedByLabel).text =
                AppVersionUtils.format(operatedBy, listOf(boardingPass.operatingCarrierName ?: ""))
        } else {
            findViewById<TextView>(R.id.operatedByLabel).visibility = View.GONE
        }

        // Restricted lists and QR sizing run last, after every plain field has been bound.
        setRestrictedLists(boardingPass)
        adjustQrCodeSize()
    }

     // Set labels for all the textviews from config map
    private fun setTabLabels() {
        // Every static label comes from LocalizedStrings.ConfigStore by key. Changing a key here
        // changes only that label's text, not the value bound into it.
        findViewById<TextView>(R.id.dateTab).text = LocalizedStrings.ConfigStore.getString("tx_merci_text_fifo_date")
        findViewById<TextView>(R.id.flightTab).text = LocalizedStrings.ConfigStore.getString("tx_merci_text_flight")
        findViewById<TextView>(R.id.gateTab).text = LocalizedStrings.ConfigStore.getString("tx_merci_fs_gate")
        findViewById<TextView>(R.id.terminalTab).text = LocalizedStrings.ConfigStore.getString("tx_merci_text_terminal")
        findViewById<TextView>(R.id.seatTab).text = LocalizedStrings.ConfigStore.getString("tx_merci_text_mybook_seat")
        findViewById<TextView>(R.id.arrTab).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_boarding_time")
        findViewById<TextView>(R.id.deptTab).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_departure_time")
        findViewById<TextView>(R.id.eTicket).text = LocalizedStrings.ConfigStore.getString("tx_merci_text_eticket")
        findViewById<TextView>(R.id.sequenceNumberLabel).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_sequence_number")
        findViewById<TextView>(R.id.freqFlyer).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_lbl_frequent_flyer")
        findViewById<TextView>(R.id.pnrInfo).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_title_str_pnr")
        findViewById<TextView>(R.id.operatedByLabel).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_operatedby")
        findViewById<TextView>(R.id.skLabel).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_sk_element")
        findViewById<TextView>(R.id.boardingGrpTab).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_boarding_group")
        findViewById<TextView>(R.id.voucherLabel).text = LocalizedStrings.ConfigStore.getString("tx_merciapps_vouchers")
    }


    // Card Flip Animations
    private fun setupCardFlip() {
        // Card Flip Animations
        val showFront = AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in)
        // All four animators are loaded once and held by the two listeners, so each click reuses
        // the same Animator instances.
        val hideFront = AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out)
        val showBack = AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in)
        val hideBack = AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out)
        // Show the back of the card on calling the click listener
        findViewById<FrameLayout>(R.id.cardFront).findViewById<ImageView>(R.id.infoIcon)
            .setOnClickListener(
                InfoClickListener(
                    this,
                    showBack,
                    hideBack
                )
            )

        // Show the front of the card on calling the click listener
        findViewById<ImageView>(R.id.closeButton).setOnClickListener(
            CloseClickListener(
                this,
                showFront,
                hideFront
            )
        )
    }


    // Apply Typeface and colors for TextViews from config
    @SuppressLint("ResourceAsColor")
    private fun applyTextStyles() {
        // Each call pairs a view with a named style key that FontUtils resolves against context.
        // Heading keys go on labels and content keys go on values.
        FontUtils.applyTextStyle(findViewById(R.id.dateTab), "bpContent3", context)
        FontUtils.applyTextStyle(findViewById(R.id.dateValue), "bpContent3", context)
        FontUtils.applyTextStyle(findViewById(R.id.srcCity), "bpHeading1", context)
        FontUtils.applyTextStyle(findViewById(R.id.srcAirport), "bpContent4", context)
        FontUtils.applyTextStyle(findViewById(R.id.destCity), "bpHeading1", context)
        FontUtils.applyTextStyle(findViewById(R.id.destAirport), "bpContent4", context)
        FontUtils.applyTextStyle(findViewById(R.id.flightTab), "bpHeading4", context)
        FontUtils.applyTextStyle(findViewById(R.id.flightNum), "bpContent2", context)
        FontUtils.applyTextStyle(findViewById(R.id.terminalTab), "bpHeading4", context)
        FontUtils.applyTextStyle(findViewById(R.id.terminalNum), "bpContent2", context)
        FontUtils.applyTextStyle(findViewById(R.id.gateTab), "bpHeading4", context)
        FontUtils.applyTextStyle(findViewById(R.id.gateNum), "bpContent2", context)
        FontUtils.applyTextStyle(findViewById(R.id.seatTab), "bpHeading4", context)
        FontUtils.applyTextStyle(findViewById(R.id.seatNum), "bpContent2", context)
        FontUtils.applyTextStyle(findViewById(R.id.operatedByLabel), "bpHeading3", context)
        FontUtils.applyTextStyle(findViewById(R.id.paxFirstName), "bpContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.paxLastName), "bpContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.cabinValue), "bpHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.arrTab), "bpHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.arrTime), "bpContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.deptTab), "bpHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.deptTime), "bpContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.boardingGrpTab), "bpHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.boardingGrpVal), "bpContent1", context)

        FontUtils.applyColorStyle(findViewById<TicketView>(R.id.ticketView2), "primaryColor")
        FontUtils.applyColorStyle(findViewById<TicketView>(R.id.ticketView), "color3")
        FontUtils.applyColorStyle(findViewById<LinearLayout>(R.id.linearLayout), "color20")
        // Both header decorations get their own ButtonBackground instance built with the same
        // arguments.
        this.findViewById<View>(R.id.drawableView1).background = ButtonBackground("bpInfoHeaderBg", 2, "", "")
        this.findViewById<View>(R.id.drawableView2).background = ButtonBackground("bpInfoHeaderBg", 2, "", "")
        FontUtils.applyTextStyle(findViewById(R.id.eTicket), "bpInfoHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.eTicketNum), "bpInfoContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.sequenceNumberLabel), "bpInfoHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.sequenceNumberValue), "bpInfoContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.freqFlyer), "bpInfoHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.ffNum), "bpInfoContent1", context)
        FontUtils.applyColorStyle(findViewById<LinearLayout>(R.id.bodyTab), "bpHighlightInfo")
        FontUtils.applyColorStyle(findViewById<LinearLayout>(R.id.outerCard), "bpHighlightInfo")
        FontUtils.applyColorStyle(findViewById<RelativeLayout>(R.id.headerTab), "color3")
        FontUtils.applyTextStyle(findViewById(R.id.pnrInfo), "bpInfoHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.pnrNum), "bpInfoContent1", context)
        FontUtils.applyTextStyle(findViewById(R.id.skLabel), "bpInfoHeading2", context)
        FontUtils.applyTextStyle(findViewById(R.id.voucherLabel), "bpInfoHeading2", context)
        FontUtils.applyColorStyle(findViewById<TextView>(R.id.skEmptyView), "color3")
        FontUtils.applyColorStyle(findViewById<TextView>(R.id.voucherEmptyView), "color3")
        // This background assignment runs after applyColorStyle on outerCard above, so the
        // ButtonBackground is the background the view ends up with.
        findViewById<LinearLayout>(R.id.outerCard).background = ButtonBackground("bpHighlightInfo", 2, "", "")
        findViewById<View>(R.id.corneredView).background = ButtonBackground("bpInfoHeaderBg", 2, "", "")
    }


    // Set same width and height of QR code to make it square
    private fun adjustQrCodeSize() {
        // Copies the smaller of the container's two declared layout dimensions to both sides of
        // the QR image. For example, height 300 and width 200 give a 200 by 200 image. These are
        // layout params, not measured sizes, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) would be
        // compared and copied as those numbers.
        if (findViewById<LinearLayout>(R.id.qrContainer).layoutParams.height > findViewById<LinearLayout>(
                R.id.qrContainer
            ).layoutParams.width
        ) {
            findViewById<ImageView>(R.id.qrCode).layoutParams.height =
                findViewById<LinearLayout>(R.id.qrContainer).layoutParams.width
            findViewById<ImageView>(R.id.qrCode).layoutParams.width =
                findViewById<LinearLayout>(R.id.qrContainer).layoutParams.width
        } else {
            findViewById<ImageView>(R.id.qrCode).layoutParams.height =
                findViewById<LinearLayout>(R.id.qrContainer).layoutParams.height
            findViewById<ImageView>(R.id.qrCode).layoutParams.width =
                findViewById<LinearLayout>(R.id.qrContainer).layoutParams.height
        }
    }

    /**
     * The boarding group row is hidden only when MC_MBP_MORE_INFO is non-empty and lacks the BGRP
     * token. An empty setting keeps the row visible.
     */
    private fun hideBoardingGroup() {
        val moreInfoProperties = getMoreInfoProperties()
        if (moreInfoProperties.isNotEmpty() && !moreInfoProperties.contains("BGRP")) {
            findViewById<TextView>(R.id.boardingGrpTab).visibility = View.GONE
            findViewById<TextView>(R.id.boardingGrpVal).visibility = View.GONE
        }
    }

    /**
     * Lays the SK items out in a single horizontal row and keeps the adapter in its field.
     */
    private fun setSkElements(skList: ArrayList<String>) {
        skElementsAdapter = ElementAdapter(context, skList)
        findViewById<RecyclerView>(R.id.skElementView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.skElementView).adapter = skElementsAdapter
    }

    /**
     * Mirrors setSkElements for the voucher RecyclerView.
     */
    private fun setVoucherElements(vouchersList: ArrayList<String>) {
        vouchersAdapter = ElementAdapter(context, vouchersList)
        findViewById<RecyclerView>(R.id.voucherView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.voucherView).adapter = vouchersAdapter
    }

    private fun showQrCode(qrCode: String) {
        try {
            // Invalid base64 throws, and the exception is caught below.
            val imageBytes = Base64.decode(qrCode, Base64.DEFAULT)
            val imageStream = ByteArrayInputStream(imageBytes)
            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image.
            // setImageBitmap then receives null, so the QR view shows no bitmap without any
            // exception being thrown.
            val theImage = BitmapFactory.decodeStream(imageStream)
            findViewById<ImageView>(R.id.qrCode).setImageBitmap(theImage)
        } catch (e: Exception) {
            // Only the exception message is logged, and it may be null. The QR view keeps its
            // previous content.
            ErrorLogger.log(e.message)
        }
    }
}
