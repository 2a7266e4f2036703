/*
 * Builds a card by inflating its layout into itself and keeping its four text views for callers to
 * fill. The second-line pair sits inside the same vertical card.
 */
package app.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * A configurable home card of up to three lines; the second line has two texts side by side.
 */
class CustomCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val customCardTextContent1: TextView
    val customCardTextContent2Text1: TextView
    val customCardTextContent2Text2: TextView
    val customCardTextContent3: TextView

    init {
        orientation = VERTICAL
        // Attaching to this view makes the layout's children part of the card itself.
        // requireViewById then throws if any of the four ids is missing from the layout.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_card, this, true)
        customCardTextContent1 = requireViewById(R.id.custom_card_text_content_1)
        customCardTextContent2Text1 = requireViewById(R.id.custom_card_text_content_2_text_1)
        customCardTextContent2Text2 = requireViewById(R.id.custom_card_text_content_2_text_2)
        customCardTextContent3 = requireViewById(R.id.custom_card_text_content_3)
    }
}
