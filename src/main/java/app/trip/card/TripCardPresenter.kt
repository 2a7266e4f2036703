/*
 * Applies theme styles, colours, drawables and rounded backgrounds to the views of a trip card.
 * onStart calls bindCard, which runs three steps in a fixed order: header text and images, then
 * the main layout with its corner backgrounds, then the custom message. The view and context are
 * held weakly. Steps that need the context are skipped once it has been collected, while the
 * background steps still run. The bottom corners for the button container are read from config
 * into a builder field, which is reset each time the layout is bound.
 */
package app.trip.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import app.common.config.ConfigStore
import com.dalrotia.mdp.common.style.applyBackground
import com.dalrotia.mdp.common.style.applyBackgroundColors
import com.dalrotia.mdp.common.style.applyTextStyle
import app.core.common.base.style.ColorParser
import app.core.common.base.style.ColorParser as ThemeColors
import app.common.util.ext.DimensionResolver
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import app.trip.R
import app.trip.card.view.TripCardInterface
import app.widget.drawable.ButtonBackground
import java.lang.ref.WeakReference

open class TripCardPresenter(context: Context, customView: Any, tripCardInterface: TripCardInterface) {

    private var mView: WeakReference<Any> = WeakReference(customView)
    private var context: WeakReference<Context> = WeakReference(context)
    private val tripCardInterface = tripCardInterface
    /**
     * Holds the collected corner codes between gathering and use in applyCornerBackgrounds, e.g.
     * "BL,BR" or "BR"; it is reset there before each bind.
     */
    private var buttonBgCorners: StringBuilder = StringBuilder()

    open fun onStart() {
        bindCard()
    }

    open fun bindCard() {
        bindCardHeaderAndImages()
        bindMainLayout()
        bindCustomMessage()
    }

    private fun bindCardHeaderAndImages() {
        context.get()?.let {
            tripCardInterface.tripDepartureCity.applyTextStyle("card1Title", it)
            tripCardInterface.tripArrivalCity.applyTextStyle("card1Title", it)
            tripCardInterface.tripTravelDates.applyTextStyle("card1Content", it)
            tripCardInterface.tripBookingRefText.applyTextStyle("card1HeaderText", it)
            tripCardInterface.tripSecondaryBtn.applyBackgroundColors(ThemeColors.getColors("btnSecondaryBg"))
            // Tints the card image with the information overlay colour in OVERLAY mode, so the
            // image keeps its detail under the tint.
            tripCardInterface.tripCardImage.setColorFilter(ColorParser.getColor("card1InformationOverlay"), PorterDuff.Mode.OVERLAY)
            tripCardInterface.tripMessageText.applyTextStyle("warningLevelHighText", it)
            val moreIcon = DrawableLoader.loadDrawable(it, R.drawable.img_more_horizontal)
            if (moreIcon != null) {
                val wrapped = DrawableCompat.wrap(moreIcon)
                val moreIconColor = ThemeColors.getColors("btnTertiaryLPFocusText")
                // The first of the returned colours is used. If the theme returns no colours, the
                // overflow button gets neither the icon nor the padding.
                if (moreIconColor.isNotEmpty()) {
                    DrawableCompat.setTint(wrapped, Color.parseColor(moreIconColor[0]))
                    // Gives the icon an 8 dp start padding, converted to pixels for the current
                    // density.
                    tripCardInterface.tripOverFlowBtn.setPaddingRelative(DimensionResolver.dpToPx(8).toInt(), 0, 0, 0)
                    tripCardInterface.tripOverFlowBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(wrapped, null, null, null)
                }
            }
        }
    }

    private fun bindMainLayout() {
        tripCardInterface.tripMainLayout.setBackground(ButtonBackground(backgroundCode = "card1HeaderBg", topCornerRadius = 2))
        applyCornerBackgrounds()
        tripCardInterface.tripMessageLayout.setVisibility(View.VISIBLE)
        tripCardInterface.tripMessageLayout.applyBackground("warningLevelHighBg")
    }

    private fun applyCornerBackgrounds() {
        // Collects the configured bottom corners ("BL", "BR") for the button container background
        val cornerType = ConfigStore.getConfigValue("cardCornerType")
        // Emptied first, as each start or bind collects the corners again.
        buttonBgCorners.setLength(0)
        // Tokens are trimmed and anything other than BL or BR is ignored. For example, "BL, BR"
        // gives "BL," and then "BL,BR", while "TL,BR" gives only "BR,".
        if (cornerType.isNotEmpty()) {
            for (currCorner in cornerType.split(",")) {
                when (currCorner.trim()) {
                    "BL" -> buttonBgCorners.apply { this.append(if (this.isEmpty()) "BL," else "BL") }
                    "BR" -> buttonBgCorners.apply { this.append(if (this.isEmpty()) "BR," else "BR") }
                }
            }
        }

        // The overlay is given an empty corner list.
        tripCardInterface.tripOverlay.setBackground(ButtonBackground(backgroundCode = "card1InformationOverlay", topCornerRadius = 2, corners = ""))

        // A single matched corner leaves a trailing comma, as in "BR,". It is removed here so the
        // background gets "BR".
        if (buttonBgCorners.endsWith(",")) buttonBgCorners.deleteCharAt(buttonBgCorners.lastIndex)

        tripCardInterface.tripButtonLayout.setBackground(
                ButtonBackground(backgroundCode = "card1ButtonsContainer", topCornerRadius = 2, corners = buttonBgCorners.toString()))
    }

    private fun bindCustomMessage() {
        // The custom message background is rounded on all four corners, whatever the configured
        // card corner type.
        tripCardInterface.tripMsg.setBackground(ButtonBackground(backgroundCode = "color3", topCornerRadius = 2, corners = "TR,TL,BL,BR"))
        context.get()?.let {
            tripCardInterface.tripMsg.applyTextStyle("card1CustomMsgText", it)
        }
    }
}
