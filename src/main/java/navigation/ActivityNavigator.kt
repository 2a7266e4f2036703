/*
 * Starts BoardingPassActivity with an explicit intent and no extras. The calling activity is not
 * finished, so Back returns to it.
 */
package navigation

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity

/** Legacy mode: the boarding passes open in their own activity instead of the tabbed page. */
object ActivityNavigator {
    fun navigate(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, BoardingPassActivity::class.java))
    }
}
