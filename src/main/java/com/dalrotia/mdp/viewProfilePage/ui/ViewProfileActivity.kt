/*
 * Shows a passenger profile screen. Each start subscribes a ProfileService and asks it to fetch
 * the profile. loadPassengers keeps the first passenger and fills every view through bindProfile.
 * bindProfile binds the loyalty card, the miles box, the config-toggled detail tiles, the logout
 * tile, the name, the email and the edit button, then styles the toolbar. Clicks go to listener
 * classes that receive this activity or a view, and onStop unsubscribes the service and hides the
 * loading overlay.
 */
package com.dalrotia.mdp.viewProfilePage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.R
import app.bus.EventBus
import app.bus.publish
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import app.common.util.ext.dpToPx
import app.common.config.ConfigStore
import app.common.style.FontUtils
import app.mobile.android.home.redux.actions.NavigateEvent
import app.data.source.config.AirlineConfig
import app.model.data.passenger.Passenger
import app.widget.drawable.ButtonBackground
import app.core.common.ui.loading.LoadingOverlay
import app.ui.profile.ProfileService
import com.dalrotia.mdp.uikit.milesbox.MilesBox
import com.dalrotia.mdp.uikit.profiletile.ProfileTile
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import java.util.Locale
import app.logging.ErrorLogger

/**
 * Holds the current passenger, the profile service and the loading overlay; the views are found by
 * id on each bind rather than cached, apart from the loyalty card.
 */
class ViewProfileActivity : AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    private fun setupToolbar() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbarText)

        FontUtils.applyStyle(toolbarTitle, "profileTitle1", localContext)

        // The listener gets the activity and is called on every vertical offset change of the app
        // bar as it collapses or expands.
        findViewById<AppBarLayout>(R.id.mainAppbar).addOnOffsetChangedListener(AppBarOffsetListener(this))
    }

    private fun postViewEvent() {
        // Carries this screen's simple class name, an empty string, a weak reference to the
        // activity and null; the weak reference lets the activity be collected even if something
        // keeps the event.
        val post = NavigateEvent(ViewProfileActivity::class.java.simpleName, "", WeakReference<AppCompatActivity>(this), null)
        EventBus.publisher().publish(post)
    }

    private fun showOptionalTiles() {
        // One arrow drawable is shared by the carets of all shown tiles and is also handed to
        // their click listeners.
        val navArrow = DrawableLoader.load(this, R.drawable.img_nav_arrow)

        // show personal information tile only when its toggle is on
        if (AppVersionUtils.isEnabled(ConfigStore.getValue("enablePersonalDetail"))) {
            showPersonalTile(navArrow)
        }

        // show contact details tile only when its toggle is on
        if (AppVersionUtils.isEnabled(ConfigStore.getValue("appsShowContactSection"))) {
            showContactTile(navArrow)
        }

        // show passport details tile only when its toggle is on
        if (AppVersionUtils.isEnabled(ConfigStore.getValue("appsShowPassportSection"))) {
            showPassportTile(navArrow)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindProfile() {
        // Order matters: bindLoyaltyCard runs first because bindMilesBox reads the loyalty card's
        // visibility to decide whether to collapse the header.
        bindLoyaltyCard()
        bindMilesBox()
        showOptionalTiles()

        // A separate arrow load from the one in showOptionalTiles, used for the logout tile's
        // caret and its listener.
        val navArrow = DrawableLoader.load(this, R.drawable.img_nav_arrow)
        val logoutTile = findViewById<ProfileTile>(R.id.logoutTile)
        logoutTile.getTitle().setText(ConfigStore.getText("tx_merciapps_label_logout"))
        logoutTile.getCaret().setImageDrawable(navArrow)
        logoutTile.getIcon()
                .setImageDrawable(DrawableLoader.load(this, R.drawable.img_more_logout))
        logoutTile.setOnClickListener(LogoutClickListener(this, navArrow))

        findViewById<ImageView>(R.id.toolbarNavIcon).setOnClickListener(NavIconClickListener(this))

        //** name
        val name = findViewById<TextView>(R.id.name)
        name.text = this.passenger?.firstName() + " " + this.passenger?.lastName()
        FontUtils.applyStyle(name, "profileTitle1", localContext)

        //** email
        val email = findViewById<TextView>(R.id.email)
        email.text = this.passenger?.email()
        FontUtils.applyStyle(email, "profileContent1", localContext)

        //** Edit Profile button
        var editBtn = ButtonBackground("customBtnBorder", 1, "customBtnBg", "color12", "TR,TL,BR,BL")
        // Corner radius and stroke width are set on the background after construction, before it
        // is assigned to the edit text view.
        editBtn.setCornerRadius(2f)
        editBtn.setStrokeWidth(2f)
        val editBtnText = findViewById<TextView>(R.id.toolbarEndAction)
        editBtnText.text = ConfigStore.getText("tx_merciapps_edit")
        editBtnText.background = editBtn
        FontUtils.applyStyle(editBtnText, "customBtnText", localContext)
        // Unlike the tile listeners, this one receives the text view rather than the activity.
        editBtnText.setOnClickListener(EditClickListener(editBtnText))


        // Set Toolbar
        setupToolbar()

    }

    @SuppressLint("SetTextI18n")
    private fun bindLoyaltyCard() {
        // The banner flag alone does not show the card; a non-null loyalty code is also needed.
        val loyaltyCardConfig = AppVersionUtils.isEnabled(ConfigStore.getValue("appsShowProfileBanner"))
        val loyaltyNumber = this.passenger?.loyaltyCode()

        // If either condition fails, the header spacer is removed and the card keeps its layout
        // visibility.
        if (loyaltyNumber != null && loyaltyCardConfig) {
            var loyaltyCardImg = AirlineConfig.getValue(this.localContext, "MC_PROFILE_IMG_URL")
            // Display card image from the configured URL if one is set
            if (!loyaltyCardImg.isNullOrEmpty()) {
                val loyaltyCard = findViewById<LinearLayout>(R.id.profileLoyaltyCard)
                loyaltyCard.visibility = View.VISIBLE
                // The URL is the configured base, then the loyalty code lowercased with the
                // default locale, then ".png"; for example, base B and code GOLD give Bgold.png.
                val imgUrl = loyaltyCardImg + this.passenger?.loyaltyCode()?.lowercase(Locale.getDefault()) + ".png"
                val placeHolderImg = AppVersionUtils.getDrawableByName("img_loyalty_card_default", this.localContext)
                // The same default card drawable is passed both as the placeholder and as the
                // fallback; the remote image is loaded later through a posted runnable.
                loadLoyaltyImage(imgUrl, placeHolderImg, AppVersionUtils.getDrawableByName("img_loyalty_card_default", this.localContext))

                //** passenger Name
                val passengerName = findViewById<TextView>(R.id.cardName)
                passengerName.text = this.passenger?.firstName() + " " + this.passenger?.lastName()
                FontUtils.applyStyle(passengerName, "loyaltyCardTitle", passengerName.context)

                //** loyaltyFreqNumber
                val loyaltyFreqNumber = findViewById<TextView>(R.id.cardFreqFlyerNumber)
                // A missing program or number shows as "-"; for example, no program and number 123
                // give "- 123".
                loyaltyFreqNumber.text =
                        (this.passenger?.frequentFlyerProgram() ?: "-") + " " + (this.passenger?.frequentFlyerNumber() ?: "-")
                FontUtils.applyStyle(loyaltyFreqNumber, "loyaltyCardContent", loyaltyFreqNumber.context)

            } else {
                // display card from resources by name if exist
                val resourceName = "img_loyalty_card_" + this.passenger?.loyaltyCode()?.lowercase(Locale.getDefault())
                val img = AppVersionUtils.getDrawableByName(resourceName, this.localContext)
                if (img != null) {
                    val loyaltyCard = findViewById<LinearLayout>(R.id.profileLoyaltyCard)
                    loyaltyCard.visibility = View.VISIBLE
                    // This finds the same view as loyaltyCard above; the bundled drawable becomes
                    // the layout background instead of a loaded image.
                    val lCard = findViewById<LinearLayout>(R.id.profileLoyaltyCard)
                    lCard.background = img

                    //** passenger Name
                    val passengerName = findViewById<TextView>(R.id.cardName)
                    passengerName.text = this.passenger?.firstName() + " " + this.passenger?.lastName()
                    FontUtils.applyStyle(passengerName, "loyaltyCardTitle", passengerName.context)

                    //** loyaltyFreqNumber
                    val loyaltyFreqNumber = findViewById<TextView>(R.id.cardFreqFlyerNumber)
                    loyaltyFreqNumber.text =
                            (this.passenger?.frequentFlyerProgram() ?: "-") + " " + (this.passenger?.frequentFlyerNumber() ?: "-")
                    FontUtils.applyStyle(loyaltyFreqNumber, "loyaltyCardContent", loyaltyFreqNumber.context)
                } else {
                    // No bundled card for this code, so only the header spacer is hidden.
                    val headerSpace = findViewById<Space>(R.id.headerSpace)
                    headerSpace.visibility = View.GONE
                }
            }
        } else {
            val headerSpace = findViewById<Space>(R.id.headerSpace)
            headerSpace.visibility = View.GONE
        }
    }

    private fun bindMilesBox() {
        // True when both tier and total miles are null or empty, which includes the case where no
        // passenger is set.
        if (this.passenger?.tier().isNullOrEmpty() && this.passenger?.totalMiles().isNullOrEmpty()) {
            val milesBox = findViewById<MilesBox>(R.id.milesBox)
            milesBox.visibility = View.GONE
            // The casts below throw if the views do not carry these layout param types; any such
            // exception is logged and the header is left as it is.
            try {
                // without miles and loyalty card, collapse the header area
                val loyaltyCard = findViewById<LinearLayout>(R.id.profileLoyaltyCard)
                // Collapses only when the loyalty card is not shown, which relies on
                // bindLoyaltyCard having run first.
                if (loyaltyCard.visibility != View.VISIBLE) {
                    val scrollView = findViewById<NestedScrollView>(R.id.mainScroll)
                    var params = scrollView.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior as AppBarLayout.ScrollingViewBehavior?
                    behavior?.overlayTop = 0

                    val appBarLayout = findViewById<AppBarLayout>(R.id.mainAppbar)
                    var appBarLayoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                    // The app bar gets a fixed height of 225, converted through dpToPx.
                    appBarLayoutParams.height = 225.dpToPx().toInt()

                    val collapsibleContent = findViewById<LinearLayout>(R.id.collapsibleContent)
                    var ccParams = collapsibleContent.layoutParams as LinearLayout.LayoutParams
                    // Clears all margins of the collapsible content.
                    ccParams.setMargins(0, 0, 0, 0)
                }
            } catch (e: Exception) {
                ErrorLogger.error(e.toString())
            }
        } else {
            //** miles box
            val milesBox = findViewById<MilesBox>(R.id.milesBox)
            // Header labels come from config text and the values come from the passenger; either
            // value may be empty here, but not both.
            milesBox.tierHeader.text = ConfigStore.getText("tx_merciapps_tier")
            milesBox.milesHeader.text = ConfigStore.getText("tx_merciapps_total_miles")
            milesBox.tierValue.text = this.passenger?.tier()
            milesBox.milesValue.text = this.passenger?.totalMiles()
        }
    }

    /**
     * Each of the three tile methods makes its tile visible and sets its title, caret and icon;
     * its listener gets the activity and the shared arrow.
     */
    private fun showContactTile(navArrow: Drawable?) {
        val contactDetailsTile = findViewById<ProfileTile>(R.id.contactDetailsTile)
        contactDetailsTile.visibility = View.VISIBLE
        contactDetailsTile.getTitle().setText(ConfigStore.getText("tx_merciapps_contact_details"))
        contactDetailsTile.getCaret().setImageDrawable(navArrow)
        contactDetailsTile.getIcon().setImageDrawable(
                DrawableLoader.load(this, R.drawable.img_profile_contact_details)
        )
        contactDetailsTile.setOnClickListener(ContactClickListener(this, navArrow))

    }

    /**
     * Same pattern as the contact tile, for passport details.
     */
    private fun showPassportTile(navArrow: Drawable?) {
        val passportDetailsTile = findViewById<ProfileTile>(R.id.passportDetailsTile)
        passportDetailsTile.visibility = View.VISIBLE
        passportDetailsTile.getTitle().setText(ConfigStore.getText("tx_merciapps_passport_details"))
        passportDetailsTile.getCaret().setImageDrawable(navArrow)
        passportDetailsTile.getIcon()
                .setImageDrawable(DrawableLoader.load(this, R.drawable.img_profile_passport_details))
        passportDetailsTile.setOnClickListener(PassportClickListener(this, navArrow))
    }

    /**
     * Same pattern as the contact tile, for personal information.
     */
    private fun showPersonalTile(navArrow: Drawable?) {
        val personalInfoTile = findViewById<ProfileTile>(R.id.personalInformationTile)
        personalInfoTile.visibility = View.VISIBLE
        personalInfoTile.getTitle().setText(ConfigStore.getText("tx_merciapps_personal_information"))
        personalInfoTile.getCaret().setImageDrawable(navArrow)
        personalInfoTile.getIcon()
                .setImageDrawable(DrawableLoader.load(this, R.drawable.img_profile_personal_info))
        personalInfoTile.setOnClickListener(PersonalClickListener(this, navArrow))
    }

    /**
     * Created in onCreate and used by onStart and onStop.
     */
    private lateinit var profileService: ProfileService;
    /**
     * Null until loadPassengers runs; every read uses safe calls because of this.
     */
    private var passenger: Passenger? = null
    private var loadingOverlay: LoadingOverlay? = null

    /**
     * The activity itself, assigned in onCreate; it is used for font styling and drawable lookup.
     */
    private lateinit var localContext: Context

    /**
     * Cached once in onCreate and exposed through loyaltyCardView.
     */
    private lateinit var loyaltyCard: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_mdp_view_profile_parallax)
        // The service holds the activity only through a weak reference.
        profileService = ProfileService(WeakReference<Context>(this))

        loyaltyCard = findViewById<LinearLayout>(R.id.profileLoyaltyCard)

        val toolbar: Toolbar = findViewById(R.id.mainToolbar)
        setSupportActionBar(toolbar)
        // Must be set before any bind method runs, since they read it.
        this.localContext = this
        loadingOverlay = LoadingOverlay(this)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        // The service is subscribed before the fetch; onStop removes the subscription, so this
        // pair runs again on every start.
        profileService.subscribe()
        profileService.fetchProfile()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The navigate event is published after the default back handling.
        postViewEvent()
    }

    override fun onStop() {
        super.onStop()
        profileService.unsubscribe()
        // Hides the overlay so it is not left on screen while the activity is stopped.
        loadingOverlay?.hide()
    }

    fun showLoading() {
        // The overlay message comes from config text.
        loadingOverlay?.show(ConfigStore.getText("tx_ssci_loading_processing"))
    }

    // cases where we no longer show loading
    fun hideLoading() {
        loadingOverlay?.hide()
    }

    fun loadPassengers(passengerObject: List<Passenger>) {
        // Only the first passenger is used; an empty list throws IndexOutOfBoundsException here.
        this.passenger = passengerObject[0]
        bindProfile()
    }

    private fun loadLoyaltyImage(imgUrl: String, placeHolderImg: Drawable?, defaultImg: Drawable?) {
        // A no-argument Handler uses the calling thread's looper, so the runnable runs after the
        // current bind pass finishes.
        Handler().post(LoyaltyImageRunnable(this, imgUrl, placeHolderImg, defaultImg))
    }

    // The listeners and image targets of ViewProfileHelpers.kt reach these through the accessors.
    internal val profilePassenger: Passenger?
        get() = passenger

    /**
     * Reading this before onCreate assigns loyaltyCard throws, because the backing property is
     * lateinit.
     */
    internal val loyaltyCardView: LinearLayout
        get() = loyaltyCard

}
