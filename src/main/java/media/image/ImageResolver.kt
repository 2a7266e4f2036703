/*
 * Takes the airline code of the first pass only. Callers must pass a non-empty list, since index 0
 * throws otherwise.
 */
package media.image

import android.content.Context
import app.common.config.ConfigStore
import redux.models.boardingpass.TripBoardingPass
import java.util.Locale

/**
 * The card image of a boarding pass list, from its first pass's airline code: "drawableExists" when
 * the app bundles a drawable of that name, else the configured airline image URL with
 * {AIRLINE_CODE} filled in, else "drawableDoesNotExist".
 */
object ImageResolver {
    fun resolve(context: Context, boardingPasses: List<TripBoardingPass>): String? {
        val airlineCode = boardingPasses[0].airlineCode ?: return "drawableDoesNotExist"
        // Drawable names are lowercase, so code DR looks for a drawable named dr; getIdentifier
        // returns 0 when none exists.
        if (context.resources.getIdentifier(airlineCode.lowercase(Locale.ROOT), "drawable", context.packageName) != 0) {
            return "drawableExists"
        }
        val url = ConfigStore.getValue("airlineImageUrl")
        // The URL keeps the code's original case: DR fills {AIRLINE_CODE} as DR.
        return if (url.isEmpty()) "drawableDoesNotExist" else url.replace("{AIRLINE_CODE}", airlineCode)
    }
}
