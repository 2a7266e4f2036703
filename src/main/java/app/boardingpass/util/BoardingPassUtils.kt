/*
 * Boarding pass helpers that parse a stored JSON array into BoardingPass objects and collect image
 * codes from a pass list. They also load a card's image from either a bundled drawable or an image
 * address.
 */
package app.boardingpass.util

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.R
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.squareup.picasso.Picasso
import app.core.util.AppVersionUtils
import media.image.ImageResolver
import org.json.JSONArray
import redux.models.boardingpass.BoardingPass
import redux.models.boardingpass.TripBoardingPass
import java.util.Locale

fun parseBoardingPasses(boardingPassList: String): ArrayList<BoardingPass> {
    // Throws JSONException when the text is not a JSON array or an element is not an object. Each
    // object is re-serialized and mapped by the shared parser, keeping the array order.
    val data = JSONArray(boardingPassList)
    val boardingPasses = ArrayList<BoardingPass>()
    val len = data.length()
    for (i in 0 until len) {
        boardingPasses.add(JsonUtils.getParser()
                .fromJson(data.getJSONObject(i).toString(), BoardingPass::class.java))
    }
    return boardingPasses
}

/**
 * Passes without an image code are skipped, so codes lhr, null and cdg give [LHR, CDG].
 */
fun List<BoardingPass>.getImageRequests(): ArrayList<String> {
    val imageUrls = ArrayList<String>()
    for (item in this) {
        val defaultImagecode = item.imageCode
        if (defaultImagecode != null) {
            // Locale.ROOT, so a device language such as Turkish keeps the code's letters.
            val locationImage = defaultImagecode.uppercase(Locale.ROOT)
            imageUrls.add(locationImage)
        }
    }
    return imageUrls
}

fun loadCardImage(bpCard: ImageView, current: ArrayList<TripBoardingPass>, context: Context) {
    if (current.isNotEmpty()) {
        val airlineCode = current[0].airlineCode
        val codeOrUrl = ImageResolver.resolve(
                context,
                current)
        if (!TextUtils.isEmpty(codeOrUrl)) {
            // A result of drawableExists loads a bundled image named by the first pass's airline
            // code in lower case. drawableDoesNotExist leaves the view unchanged, and any other
            // non-empty result is loaded through Picasso.
            if (codeOrUrl == "drawableExists") {
                val drawableImage = airlineCode?.lowercase(Locale.ROOT)?.let { AppVersionUtils.getDrawable(it, context) }
                if (drawableImage != null) {
                    bpCard.setImageDrawable(drawableImage)
                }
            } else if (codeOrUrl != "drawableDoesNotExist") {
                val imageUri = Picasso.get()
                        .load(codeOrUrl)
                // The default trip image shows while loading and on failure, and fit with
                // centerCrop scales the result to fill the view.
                imageUri.placeholder(R.drawable.img_trip_default)
                imageUri.error(R.drawable.img_trip_default)
                imageUri.fit()
                imageUri.centerCrop()
                imageUri.into(bpCard)
            }
        }

    }
}
