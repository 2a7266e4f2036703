/*
 * The home screen lays out its sections in the order of the dynamic views and fills the card
 * carousel, next trip, recent searches and custom cards. It also sets a background image chosen by
 * country. HomeCardsPresenter holds the fragment through a weak reference and drives the welcome
 * text, cards and dynamic views. The trip list and recent searches come separately from
 * DatabaseStore reads. The background follows a chain: location setting check, permission, a
 * single location fix, reverse geocoding to a country, then the presenter's URL for that country;
 * the app's own country is used whenever a step is refused or fails. One main-thread Handler runs
 * the auto-scroll loop, and onDestroyView stops it along with the presenter subscription and any
 * location updates.
 */
package app.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.config.LocalizedStrings;
import app.bus.EventBus;
import app.core.util.AppVersionUtils;
import app.core.navigation.FragmentCallbacks;
import app.home.card.HomeCardsPresenter;
import app.home.model.cards.CardData;
import app.home.model.dynamic.DynamicView;
import app.mobile.android.home.redux.actions.LocationEnabledEvent;
import app.model.data.card.CustomCardData;
import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.trips.TripRepository;
import app.widget.custom.CustomCardView;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.shared.info.AppInfo;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.example.app.reduxAppStore.models.search.SearchData;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.travel.app.base.storage.DatabaseStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.DialogsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen: welcome texts, the static cards carousel, the next trip, the recent searches and
 * the custom cards, over a background image picked by country. HomeCardsPresenter feeds it from the
 * store's home state.
 */
public final class HomeFragment extends Fragment {
    public static final Factory factory = new Factory();
    static final String TAG = "home_page_fragment";
    /**
     * Delay in milliseconds before the first auto-scroll step and between later steps.
     */
    private static final long AUTO_SCROLL_MILLIS = 5000L;

    /**
     * Null unless set by Factory.create; onViewCreated then skips the selection notice.
     */
    private FragmentCallbacks fragmentCallbacks;
    /**
     * Receives the card whose button was tapped; set only through Factory.create.
     */
    private Function1<? super CardData, ?> cardActionButtonListener;
    private HomeCardsPresenter presenter;
    private PageHeader pageHeader;
    private LinearLayout homeSections;
    private ImageView backgroundImage;
    private TextView welcomeText1;
    private TextView welcomeText2;
    private FixedHeightViewPager cardsPager;
    private SegmentCard tripCard;
    private RecyclerView recentSearches;
    private LinearLayout customCards;
    /**
     * A main-looper handler, so auto-scroll steps touch views on the UI thread. Every post goes
     * through it, so one removeCallbacksAndMessages call clears them all.
     */
    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    /**
     * The carousel pages last built by injectCustomCards; null until then, and the pager is left
     * out of auto-scroll while it stays null.
     */
    private List<View> cardPages;
    private Location location;
    /**
     * The permission explanation dialog last shown by requestLocation, exposed through
     * getLocationDialog.
     */
    private AlertDialog locationDialog;
    /** The callback registered with the fused location provider by requestLocation. */
    LocationCallback locationCallback;
    /** The URL of the background image asked for last. */
    String backgroundImageUrl;

    public static final class Factory {
        public final HomeFragment create(FragmentCallbacks fragmentCallbacks, Function1<? super CardData, ?> cardActionButtonListener) {
            HomeFragment fragment = new HomeFragment();
            fragment.fragmentCallbacks = fragmentCallbacks;
            fragment.cardActionButtonListener = cardActionButtonListener;
            return fragment;
        }
    }

    /**
     * These static accessors give code outside the class read and write access to the private
     * location, read access to the dialog, and a way to load a background URL.
     */
    public static Location getLocation(HomeFragment fragment) {
        return fragment.location;
    }

    public static void setLocation(HomeFragment fragment, Location location) {
        fragment.location = location;
    }

    public static AlertDialog getLocationDialog(HomeFragment fragment) {
        return fragment.locationDialog;
    }

    public static void reloadBackgroundUrl(HomeFragment fragment, String url) {
        fragment.loadBackground(url);
    }

    /** Java's form of fetchBackgroundImage with its defaulted url: bit 4 of mask drops it. */
    public static void fetchBackgroundImage$default(HomeFragment fragment, String destinationCode, String countryCode, String url, int mask, Object marker) {
        // For example, a mask of 4 sends null, so the presenter's URL for countryCode is used. A
        // mask of 0 passes url through as given.
        fragment.fetchBackgroundImage(destinationCode, countryCode, (mask & 4) != 0 ? null : url);
    }

    /**
     * Loads the background of countryCode, the country of the trip to destinationCode; a null url
     * takes the configured one for that country.
     */
    public final void fetchBackgroundImage(String destinationCode, String countryCode, String url) {
        loadBackground(url != null ? url : presenter.getBackgroundImageUrl(getSafeContext(), countryCode));
    }

    public final Function1<? super CardData, ?> getCardActionButtonListener() {
        return cardActionButtonListener;
    }

    public final PageHeader getPageHeader() {
        return pageHeader;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so the
     * background lookups that pass this context must run while it is attached.
     */
    public final Context getSafeContext() {
        return requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageHeader = view.findViewById(R.id.homePageHeader);
        homeSections = view.findViewById(R.id.homeSections);
        backgroundImage = view.findViewById(R.id.homeBackgroundImage);
        welcomeText1 = view.findViewById(R.id.welcomeText1);
        welcomeText2 = view.findViewById(R.id.welcomeText2);
        cardsPager = view.findViewById(R.id.homeCardsPager);
        tripCard = view.findViewById(R.id.homeTripCard);
        recentSearches = view.findViewById(R.id.homeRecentSearches);
        customCards = view.findViewById(R.id.homeCustomCards);
        welcomeText2.setText(LocalizedStrings.Companion.getText("tx_merciapps_welcome_text_2"));
        cardsPager.setPageTransformer(false, new PageTransformer());
        recentSearches.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Every view field is bound before the presenter exists, so methods such as
        // setWelcomeText1 and injectCustomCards find them set when they are called.
        presenter = new HomeCardsPresenter(new WeakReference<>(this));
        presenter.subscribe();
        presenter.showWelcomeText();
        presenter.requestCards();
        // Location, and with it the location-based background, is pursued only when the
        // enableGeoLocation config value passes AppVersionUtils.parseFlag; otherwise onViewCreated
        // requests no background.
        if (AppVersionUtils.parseFlag(LocalizedStrings.ConfigStore.getConfig("enableGeoLocation"))) {
            requestLocationSetting();
        }
        // Both reads hand their JSON to method references returning Unit, matching a Kotlin
        // function parameter. Each handler checks that the view still exists, because the answer
        // can come later.
        DatabaseStore.read("DB_TRIPLIST", this::showNextTrip);
        DatabaseStore.read("recent_search_data_key", this::showRecentSearches);
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onFragmentSelected(TAG);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.unsubscribe();
        // A null token removes every pending post, so the self-reposting auto-scroll loop ends
        // with the view.
        autoScrollHandler.removeCallbacksAndMessages(null);
        // locationCallback is set only once requestLocation registers it, so the removal is
        // skipped when updates were never requested.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(locationCallback);
        }
        super.onDestroyView();
    }

    public final void setWelcomeText1(String text) {
        welcomeText1.setText(text);
    }

    public final void hideWelcomeText2() {
        welcomeText2.setVisibility(View.GONE);
    }

    /** Shows the cards as the carousel's pages; a card's button hands it to the card action listener. */
    public final void injectCustomCards(List<CardData> cards) {
        ArrayList<View> pages = new ArrayList<>();
        // Every button listener gets this copy of the full card list, which does not change if the
        // caller's list changes later.
        ArrayList<CardData> items = new ArrayList<>(cards);
        for (CardData card : cards) {
            View page = LayoutInflater.from(getContext()).inflate(R.layout.home_static_card, cardsPager, false);
            ImageView image = page.findViewById(R.id.staticCardImage);
            // Looks up a drawable whose resource name is the card id as text. A result of 0 means
            // no such drawable exists, and the image view keeps its layout default.
            int drawable = getResources().getIdentifier(String.valueOf(card.getId()), "drawable", requireContext().getPackageName());
            if (drawable != 0) {
                image.setImageResource(drawable);
            }
            ((TextView) page.findViewById(R.id.staticCardTitle)).setText(card.getImageUrl());
            ((TextView) page.findViewById(R.id.staticCardSubtitle)).setText(card.getTitle());
            Button button = page.findViewById(R.id.staticCardButton);
            button.setText(card.getSubtitle());
            button.setOnClickListener(new TripCardActionListener(card, this, items));
            pages.add(page);
        }
        cardsPager.setAdapter(new CardsPagerAdapter(pages));
        // The pages are saved for the auto-scroll step. The loop then restarts, so its first move
        // comes a full interval after the new pages appear.
        cardPages = pages;
        startAutoScroll();
    }

    /**
     * Orders the home sections by the config's dynamic views: a named section shows only when its
     * view is enabled or default, in the views' order; the custom cards come from the same config.
     */
    public final void injectDynamicViews(ArrayList<DynamicView> views) {
        HashMap<String, View> sections = new HashMap<>();
        sections.put("WELCOME", welcomeText1);
        sections.put("STATIC_CARDS", cardsPager);
        sections.put("TRIP_CARD", tripCard);
        sections.put("RECENT_SEARCH", recentSearches);
        sections.put("CUSTOM_CARDS", customCards);
        // All five sections are removed first, so repeated calls rebuild the order from scratch.
        // Other children of homeSections stay, and the re-added sections go after them.
        for (View section : sections.values()) {
            homeSections.removeView(section);
        }
        for (DynamicView view : views) {
            View section = sections.get(view.getName());
            // Unknown names are skipped, and the getParent() == null check drops a name that
            // appears twice. For example, the views TRIP_CARD, WELCOME, TRIP_CARD add the trip
            // card and then the welcome text, once each.
            if (section != null && section.getParent() == null) {
                homeSections.addView(section);
            }
        }
        // Custom cards are built only when CUSTOM_CARDS was among the views.
        if (customCards.getParent() != null) {
            showCustomCards(LocalizedStrings.ConfigStore.getConfig("dynamicHomeCard"));
        }
    }

    private void showCustomCards(String config) {
        // Cleared first, so a repeated call does not add the cards twice.
        customCards.removeAllViews();
        try {
            JSONArray views = new JSONArray(config);
            for (int i = 0; i < views.length(); i++) {
                JSONObject view = views.getJSONObject(i);
                // Only entries named CUSTOM_CARDS that have a cards array are read; if there are
                // several such entries, all of them add their cards in turn.
                if (!"CUSTOM_CARDS".equals(view.optString("name")) || !view.has("cards")) {
                    continue;
                }
                List<CustomCardData> cards = JsonUtils.getGson().fromJson(view.getJSONArray("cards").toString(),
                        new TypeToken<ArrayList<CustomCardData>>() { }.getType());
                // Sorted before adding, so the layout shows the cards in ascending getOrder.
                Collections.sort(cards, new CustomCardOrderComparator<>());
                for (CustomCardData data : cards) {
                    CustomCardView card = new CustomCardView(requireContext());
                    CustomCardBinder.bindCustomCard(card, data);
                    card.setOnClickListener(new CustomCardClickListener(this, data));
                    customCards.addView(card);
                }
            }
        } catch (Exception e) {
            // Any failure, such as config text that is not a JSON array, is logged and ends the
            // loop; cards already added stay in place.
            timber.log.Timber.e(e);
        }
    }

    /**
     * With the device's location on, Home goes on to the location; else the location settings
     * screen opens, whose result MainActivity turns into LocationEnabledEvent or LocationDisabledEvent.
     */
    private void requestLocationSetting() {
        LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // A null location service is treated the same as location turned off.
        if (manager != null && LocationManagerCompat.isLocationEnabled(manager)) {
            // Dispatches LocationEnabledEvent to the store; this method does not itself ask for
            // permission or location.
            EventBus.getStore().dispatch(new LocationEnabledEvent());
        } else {
            // Started on the activity, so the result for request code 1000 goes to the activity's
            // onActivityResult, not to this fragment.
            requireActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000);
        }
    }

    /** The answer to PermissionAllowHandler's request (code 5): granted, the location is asked for. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted and is treated like a denial.
        // Any refusal loads the app country's background, and other request codes are ignored.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else if (requestCode == 5) {
            loadBackgroundWithoutLocation();
        }
    }

    /** Asks for the device location, first asking for the permission unless it was refused. */
    public final void requestLocation() {
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            final LocationUpdateHandler handler = new LocationUpdateHandler(this);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    handler.onLocationResult(result);
                }
            };
            // setNumUpdates(1) stops updates after the first fix. The callback is kept in a field
            // so onDestroyView can remove it if no fix has arrived. Results arrive on the main
            // looper and go to LocationUpdateHandler.
            client.requestLocationUpdates(LocationRequest.create().setNumUpdates(1), locationCallback, Looper.getMainLooper());
        } else if (AppPreferences.getPreferences().getBoolean("LOCATION_PERMISSION_DENIED", false)) {
            loadBackgroundWithoutLocation();
        } else {
            // The dialog's button builder is given the current country's background URL.
            String url = presenter.getBackgroundImageUrl(context, AppInfo.getCountry());
            AlertBuilder<?> builder = DialogsKt.alert(context, LocalizedStrings.Companion.getText("tx_merciapps_location_permission"), null, null);
            new PermissionDialogBuilder(this, url).addButtons(builder);
            // Kept so getLocationDialog can reach the open dialog.
            locationDialog = (AlertDialog) builder.show();
        }
    }

    /** The location arrived: the background follows the country it lies in. */
    public final void updateLocation(Location location) {
        // The app country is the fallback when geocoding yields no country code or throws.
        String countryCode = AppInfo.getCountry();
        try {
            List<android.location.Address> addresses = new android.location.Geocoder(requireContext())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                countryCode = addresses.get(0).getCountryCode();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        fetchBackgroundImage("", countryCode, null);
    }

    public final void loadBackgroundWithoutLocation() {
        fetchBackgroundImage("", AppInfo.getCountry(), null);
    }

    private void loadBackground(String url) {
        // The URL is recorded before the empty check, so backgroundImageUrl holds the last request
        // even when nothing is loaded. A null or empty URL leaves the current image in place.
        backgroundImageUrl = url;
        if (url != null && !url.isEmpty()) {
            // fit() makes Picasso wait for the image view's measured size; centerCrop then fills
            // the view and cuts off the overflow.
            Picasso.get().load(url).fit().centerCrop().into(backgroundImage);
        }
    }

    /** Moves the cards carousel and the recent searches on one step every few seconds. */
    private void startAutoScroll() {
        // Clearing first keeps a single loop: injectCustomCards and showRecentSearches both call
        // this, and the later call restarts the timer. For example, cards shown at 0 s and
        // searches at 2 s give a first step at 7 s.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each widget is passed only once it has content, otherwise null: the pager once
                // cardPages exists, and the recent searches once they have an adapter.
                new AutoScrollRunnable(cardPages, cardPages != null ? cardsPager : null,
                        recentSearches.getAdapter() != null ? recentSearches : null).run();
                // Reposts itself, so steps repeat every AUTO_SCROLL_MILLIS until onDestroyView
                // removes it.
                autoScrollHandler.postDelayed(this, AUTO_SCROLL_MILLIS);
            }
        }, AUTO_SCROLL_MILLIS);
    }

    /**
     * Shows the first trip still ahead of DB_TRIPLIST on the trip card. For a trip of one flight it then asks for
     * that flight's status; a connecting trip's card pairs one flight's departure with another's arrival, which a
     * single flight's status would not match.
     */
    private Unit showNextTrip(String json) {
        // The read can finish after the view is gone; in that case nothing is bound.
        if (json == null || json.isEmpty() || getView() == null) {
            return Unit.INSTANCE;
        }
        List<Trip> trips = TripRepository.INSTANCE.parseTrips(json);
        Trip next = null;
        for (Trip trip : trips) {
            // Keeps the earliest departure still in the future. For example, at a current time of
            // 1000 with departures 500, 3000 and 2000, the trip departing at 2000 is picked. If
            // every departure is past, the card stays as laid out.
            if (trip.getDepartureTime() > System.currentTimeMillis() && (next == null || trip.getDepartureTime() < next.getDepartureTime())) {
                next = trip;
            }
        }
        if (next == null) {
            return Unit.INSTANCE;
        }
        tripCard.setVisibility(View.VISIBLE);
        TripCardKt.bindTrip(tripCard, next);
        // Null for a trip without segments. The status request below runs only with exactly one
        // segment, so it never receives null.
        Segment segment = next.getSegments().isEmpty() ? null : next.getSegments().get(0);
        TripCardKt.bindCheckinState(tripCard, next, segment, requireContext());
        // A tap on the card passes an empty JSONObject along with the trip.
        tripCard.setOnClickListener(new CardActionClickListener(this, new JSONObject(), next));
        // A booking reference and a last name are both needed to look the flight up.
        if (next.getSegments().size() == 1 && next.getPnr() != null && next.getLastName() != null) {
            HashMap<Segment, SegmentCard> cards = new HashMap<>();
            // The map ties the segment to the card that its status updates.
            cards.put(segment, tripCard);
            new FlightStatusCallback().requestFlightStatus(requireContext(), next.getPnr(), next.getLastName(), cards, next);
        }
        return Unit.INSTANCE;
    }

    /** Fills the recent searches carousel from the stored searches. */
    private Unit showRecentSearches(String json) {
        if (json == null || json.isEmpty() || getView() == null) {
            return Unit.INSTANCE;
        }
        // An empty or null list leaves the carousel without an adapter, which also keeps it out of
        // auto-scroll.
        ArrayList<SearchData> searches = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<SearchData>>() { }.getType());
        if (searches != null && !searches.isEmpty()) {
            // The adapter holds the activity only through a WeakReference.
            recentSearches.setAdapter(new RecentSearchAdapter(searches, new WeakReference<>((AppCompatActivity) requireActivity())));
            // Restarts the loop so the recent searches join the auto-scroll.
            startAutoScroll();
        }
        return Unit.INSTANCE;
    }
}
