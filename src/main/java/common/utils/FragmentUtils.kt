/*
 * Works out a fragment's place in the hierarchy by checking only whether it has a parent fragment.
 */
package common.utils

import androidx.fragment.app.Fragment

object FragmentUtils {
    /** A fragment is embedded when it sits inside another fragment rather than directly in its activity. */
    @JvmStatic
    fun isEmbedded(fragment: Fragment): Boolean = fragment.parentFragment != null
}
