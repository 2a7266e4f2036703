// Stand-in for the synthetic view properties of layout_login_page (the Kotlin Android Extensions
// plugin is not on the build): each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.layout_login_page

import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.modules.core.login.R
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge

/**
 * This lookup runs again on each access, so repeated use in one method is cheaper through a local
 * variable.
 */
val Fragment.login_page: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.login_page)!!
val Fragment.page_header_large: PageHeaderLarge get() = requireView().findViewById<PageHeaderLarge>(R.id.page_header_large)!!
/**
 * These properties extend every Fragment, so in a fragment whose view lacks the id, the !! throws
 * NullPointerException.
 */
val Fragment.email: TextInput get() = requireView().findViewById<TextInput>(R.id.email)!!
val Fragment.password: TextInput get() = requireView().findViewById<TextInput>(R.id.password)!!
val Fragment.forgot_pwd: TextView get() = requireView().findViewById<TextView>(R.id.forgot_pwd)!!
/**
 * A fragment that declares its own member named login, email or password uses that member instead,
 * because Kotlin members win over extensions.
 */
val Fragment.login: ActionButton get() = requireView().findViewById<ActionButton>(R.id.login)!!
val Fragment.register: ActionButton get() = requireView().findViewById<ActionButton>(R.id.register)!!
val Fragment.warningMessage: TextView get() = requireView().findViewById<TextView>(R.id.warningMessage)!!
val Fragment.warningCardView: CardView get() = requireView().findViewById<CardView>(R.id.warningCardView)!!
/**
 * continue_as_guest is a plain TextView, not an ActionButton like login and register.
 */
val Fragment.continue_as_guest: TextView get() = requireView().findViewById<TextView>(R.id.continue_as_guest)!!
