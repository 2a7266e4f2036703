/*
 * Wires the profile screen's views to their actions, and every listener reads its views and fields
 * from the ViewProfileActivity it is given. AppBarOffsetListener runs on each scroll of the
 * header. The logout, contact, passport, personal, back and Edit listeners each handle one click,
 * and openProfilePage builds the web view intent that three of them share. LoyaltyImageRunnable is
 * both the Runnable that starts the Picasso request and the Target that receives its result, so
 * every change to the card's background comes back through that one object.
 */
package com.dalrotia.mdp.viewProfilePage.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.bus.EventBus
import app.common.config.ConfigStore
import app.mobile.android.home.redux.actions.NavigateEvent
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.lang.ref.WeakReference

// The listeners of the profile screen. The tiles' listeners get the tile's caret (navArrow) too;
// none of them needs it.

/** Shows the name in the toolbar once the header has collapsed, and fades the loyalty card as it does. */
internal class AppBarOffsetListener(private val activity: ViewProfileActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        // verticalOffset is 0 when the header is fully open and reaches -range when it is fully
        // collapsed. With range 300 and offset -300, 300 >= 300 gives collapsed. range > 0 stops a
        // header that cannot scroll from counting as collapsed.
        val collapsed = range > 0 && -verticalOffset >= range
        val title = activity.findViewById<TextView>(R.id.toolbarText)!!
        // The title is copied from the name view on every offset change, so it always shows the
        // current name.
        title.text = activity.findViewById<TextView>(R.id.name)!!.text
        title.visibility = if (collapsed) View.VISIBLE else View.INVISIBLE
        // The alpha is 1 + offset / range. With range 300, offset 0 gives 1, offset -150 gives 0.5
        // and offset -300 gives 0. The range > 0 check avoids dividing by zero.
        if (range > 0) activity.loyaltyCardView.alpha = 1f + verticalOffset.toFloat() / range
    }
}

/** Logs out: the main screen is asked for LOGOUT (FragmentNavigator.logout, then the login page). */
internal class LogoutClickListener(private val activity: ViewProfileActivity, navArrow: Drawable?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The activity is passed only through a WeakReference, so the event does not keep this
        // screen reachable after finish.
        EventBus.getStore().dispatch(NavigateEvent(ViewProfileActivity::class.java.simpleName, "LOGOUT", WeakReference<AppCompatActivity>(activity)))
        activity.finish()
    }
}

/** Shows the passenger's contact details (ContactDetailsFragment with PROFILE_DATA) over the profile. */
internal class ContactClickListener(private val activity: ViewProfileActivity, navArrow: Drawable?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = ContactDetailsFragment.create()
        // The fragment reads the passenger from its arguments under PROFILE_DATA, so the key must
        // match on both sides.
        fragment.arguments = Bundle().apply { putParcelable("PROFILE_DATA", activity.profilePassenger) }
        // The fragment is added over the whole content area instead of replacing the profile. The
        // back stack entry lets Back remove it and show the profile again.
        activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack("CONTACT_DETAILS")
                .commit()
    }
}

/** Opens the web profile at the passport details. */
internal class PassportClickListener(private val activity: ViewProfileActivity, navArrow: Drawable?) : View.OnClickListener {
    override fun onClick(v: View?) {
        openProfilePage(activity, ConfigStore.getText("tx_merciapps_passport_details"))
    }
}

/** Opens the web profile at the personal information. */
internal class PersonalClickListener(private val activity: ViewProfileActivity, navArrow: Drawable?) : View.OnClickListener {
    override fun onClick(v: View?) {
        openProfilePage(activity, ConfigStore.getText("tx_merciapps_personal_information"))
    }
}

/** The toolbar's back arrow. */
internal class NavIconClickListener(private val activity: ViewProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}

/** The Edit button: the web profile, where the member edits the profile. */
internal class EditClickListener(private val button: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The button's visible text becomes the web page's title.
        openProfilePage(button.context, button.text.toString())
    }
}

/**
 * The web view (named, so that the profile does not depend on its code) on the config's
 * viewProfileUrl with the stored access token; as a "Profile" page its back returns to this screen.
 */
private fun openProfilePage(context: Context, title: String) {
    // A missing token and a null result both become "", so the placeholder in the URL is then
    // replaced by nothing.
    val token = AppPreferences.getPreferences().getString("AccessToken", "") ?: ""
    val intent = Intent().setClassName(context, "com.dalrotia.mdp.webview.WebViewActivity")
    intent.putExtra("WV_TITLE", title)
    // Every occurrence of the literal text AccessToken in the configured URL is replaced by the
    // stored token.
    intent.putExtra("WV_REQ_URL", ConfigStore.getValue("viewProfileUrl").replace("AccessToken", token))
    intent.putExtra("WV_SOURCE", "Profile")
    intent.putExtra("WV_TYPE", "")
    context.startActivity(intent)
}

/**
 * Loads the loyalty card image at url as the card's background: placeholder while it loads,
 * error when it fails. The card keeps it as its tag, since Picasso holds targets weakly.
 */
internal class LoyaltyImageRunnable(
    private val activity: ViewProfileActivity,
    private val url: String,
    private val placeholder: Drawable?,
    private val error: Drawable?
) : Runnable, Target {
    override fun run() {
        // The tag is set before the request starts, so a strong reference already exists when
        // Picasso begins holding this target.
        activity.loyaltyCardView.tag = this
        val request = Picasso.get().load(url)
        // Only drawables that were given are passed on, so onPrepareLoad and onBitmapFailed can
        // receive null, and a null background clears the card.
        if (placeholder != null) request.placeholder(placeholder)
        if (error != null) request.error(error)
        request.into(this)
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // The bitmap is wrapped with the activity's resources so that the drawable uses the
        // screen's density.
        activity.loyaltyCardView.background = BitmapDrawable(activity.resources, bitmap)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        activity.loyaltyCardView.background = errorDrawable
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        activity.loyaltyCardView.background = placeHolderDrawable
    }
}
