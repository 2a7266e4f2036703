/*
 * Presenter for a route search page: it turns page actions into events dispatched on the EventBus
 * store, and it receives RouteRestriction states in newState() while subscribed between onStart()
 * and onStop(). search() first runs fetchRouteRestrictions(). When route sale is enabled, that
 * fetch refills the static airports list and routeRestrictionMap, which requestFlightSearch() and
 * handleRouteSelection() read and other code reads through the static getters. After the fetch,
 * search() posts either the recent search data or freshly loaded data. The hasDeal and
 * hasRecentSearch flags make newState() start a search instead of forwarding state data.
 * performSearch() keeps one SearchLauncher at a time, and onStop() or cancelSearchRequest()
 * unsubscribes it.
 */
package app.search.route;

import android.content.Context;

import app.bus.EventBus;
import app.common.config.ConfigStore;
import app.core.util.AppVersionUtils;
import app.home.state.RecentSearchResult;
import app.home.state.RouteRestriction;
import app.search.api.RouteRestrictionApi;
import app.search.dx.SearchLauncher;
import app.search.events.AirportSelectedEvent;
import app.mobile.android.home.redux.actions.CardActionEvent;
import app.search.events.ClearPassengersEvent;
import app.mobile.android.home.redux.actions.DateRangeChangeEvent;
import app.search.events.FlightSearchEvent;
import app.mobile.android.home.redux.actions.LoadingEvent;
import app.search.events.PassengerCountEvent;
import app.search.events.PassengerListEvent;
import app.mobile.android.home.redux.actions.ProgressEvent;
import app.search.events.RecentSearchStateEvent;
import app.search.events.ResetSearchEvent;
import app.search.events.RouteSaleToggleEvent;
import app.search.events.RouteSelectedEvent;
import app.search.events.SearchDataEvent;
import app.search.events.SearchDataUpdateEvent;
import app.search.events.TabSelectedEvent;
import app.search.events.TabViewEvent;
import app.search.events.TripTypeEvent;
import app.search.helpers.SearchDataUtils;
import app.search.model.AirportInfo;
import com.example.app.reduxAppStore.models.search.AirportItem;
import com.example.app.reduxAppStore.models.availability.AvailabilityResult;
import com.example.app.reduxAppStore.models.deals.DealObject;
import com.mobile.app.data.model.booking.Passenger;
import com.example.app.reduxAppStore.models.search.SearchData;
import com.example.app.reduxAppStore.models.search.SearchPageRes;
import shared.app.core.data.model.tab.TabViewObject;
import app.search.state.StateObserver;
import app.search.state.booking.BookingState;
import app.search.state.impl.DefaultCabinSelectionSource;
import app.search.state.impl.DefaultSearchTextObservable;
import app.search.state.CabinSelectionSource;
import app.search.state.SearchTextObservable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * Presenter responsible for managing search flow logic and data.
 */
public final class RouteSearchPresenter implements org.rekotlin.StoreSubscriber<RouteRestriction> {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so every presenter instance shares it. getRouteRestrictionList() empties and refills
     * it with the filtered airports from the latest restriction payload.
     */
    private static ArrayList<AirportInfo> airports = new ArrayList<>();
    /**
     * Keyed by origin: requestFlightSearch() looks it up with routeHelper.getOrigin() and
     * handleRouteSelection() with the first "#" part. Each value lists AirportItem routes, whose
     * destination and optional start and end dates are read.
     */
    private static Map<String, List<AirportItem>> routeRestrictionMap = new LinkedHashMap<>();
    /**
     * newState() hands changed search data to observeCabinSelection() on a background task.
     */
    private final CabinSelectionSource searchDataDbWorker;
    /**
     * Its observeSearchText() callback feeds handleRecentSearch(), which turns the string into a
     * recent-search state event.
     */
    private final SearchTextObservable recentSearchDbWorker;
    /**
     * Registered in onStart() and unregistered in onStop(); it gets only a weak reference to this
     * presenter.
     */
    private StateObserver lifecycleHelper;
    private Function1<? super SearchData, Unit> onSearchDataChanged;
    private Function1<? super RecentSearchResult, Unit> onRecentSearchResult;
    /**
     * Called with (converted routes or null, null) from handleRouteSelection(), and with (origin,
     * destination) from RouteSelectionCallback.
     */
    private Function2<Object, Object, Unit> onRouteSelected;
    /**
     * The current search launcher, replaced by performSearch(); onStop() and cancelSearchRequest()
     * unsubscribe it but leave the reference in place.
     */
    private SearchLauncher searchRequest;
    /**
     * Set by fetchRouteRestrictions() before its request and invoked by getRouteRestrictionList()
     * once the payload has been stored. A later fetch overwrites it, so any response still pending
     * then runs the newest callback.
     */
    private Function0<Unit> routeRestrictionListCallback;
    /**
     * Holds the selection recorded by selectRoute() and parses restriction payloads;
     * requestFlightSearch() reads its origin and destination.
     */
    private BookingState routeHelper;
    private DealObject dealObject;
    /**
     * Receives state.getFlag() for every non-null state, before the search data is checked.
     */
    private Function1<? super Boolean, Unit> onFlagChanged;
    /**
     * While this or hasDeal is true, newState() leaves the search data alone and runs a new search
     * instead. The setters raise both flags and search() lowers them.
     */
    private boolean hasRecentSearch;
    /**
     * Stays true until the first call of newState(). The first valid state is pushed to
     * onSearchDataChanged even when it reports no change.
     */
    private boolean initialLoad;
    /**
     * When non-null, search() posts this data instead of loading search data.
     */
    private SearchData recentSearchData;
    private boolean hasDeal;
    /**
     * Built once in the constructor from config; its site search count and passenger count go into
     * the dispatched events.
     */
    private SearchPageRes searchPageRes;

    // Bit 1 of defaultsMask replaces reload with false.
    public static void searchWithDefaults(RouteSearchPresenter presenter, boolean reload, int defaultsMask, Object marker) {
        presenter.search((defaultsMask & 1) != 0 ? false : reload);
    }

    /**
     * Returns the shared static map itself, not a copy, so callers see each later refill.
     */
    public static final Map getRouteRestrictionMap() {
        return routeRestrictionMap;
    }

    public static final ArrayList getAirports() {
        return airports;
    }

    public final void setOnSearchDataChanged(Function1<? super SearchData, Unit> onSearchDataChanged) {
        this.onSearchDataChanged = onSearchDataChanged;
    }

    /**
     * Dispatches a SearchDataEvent, which differs from the SearchDataUpdateEvent sent by
     * postSearchDataUpdate().
     */
    public final void sendSearchData(SearchData searchData) {
        EventBus.getStore().dispatch(new SearchDataEvent(searchData));
    }

    public final DealObject getDealObject() {
        return this.dealObject;
    }

    public final SearchData getRecentSearchData() {
        return this.recentSearchData;
    }

    public final Function2<Object, Object, Unit> getOnRouteSelected() {
        return this.onRouteSelected;
    }

    public final Function1<RecentSearchResult, Unit> getOnRecentSearchResult() {
        return (Function1<RecentSearchResult, Unit>) this.onRecentSearchResult;
    }

    public final void hideProgress() {
        EventBus.getStore().dispatch(new ProgressEvent(false));
    }

    /**
     * The observer hands the recent-search string to handleRecentSearch(), which dispatches an
     * EMPTY or EXISTS state.
     */
    public final void loadRecentSearches() {
        this.recentSearchDbWorker.observeSearchText(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String recentSearch) {
                RouteSearchPresenter.this.handleRecentSearch(recentSearch);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Subscribes through SearchStateMapper so that newState() starts receiving RouteRestriction
     * states; each call must be paired with onStop().
     */
    public final void onStart() {
        EventBus.getStore().subscribe(this, SearchStateMapper.INSTANCE);
        this.lifecycleHelper.registerWithFilter();
    }

    /**
     * Undoes onStart() and also ends any running search, so no launcher keeps listening after the
     * page stops.
     */
    public final void onStop() {
        EventBus.getStore().unsubscribe(this);
        SearchLauncher request = this.searchRequest;
        if (request != null) {
            request.unsubscribe();
        }

        this.lifecycleHelper.unregister();
    }

    /**
     * Sends the third recent-search state, besides the EMPTY and EXISTS states sent by
     * handleRecentSearch().
     */
    public final void notifyRecentSearchNull() {
        EventBus.getStore().dispatch(new RecentSearchStateEvent("RECENT_SEARCH_NULL", new RecentSearchResult.NullResult()));
    }

    /**
     * Dispatches a FlightSearchEvent whose date window is either the matching route's own range or
     * the default window from now to 361 days ahead.
     */
    public final void requestFlightSearch() {
        Calendar instance = Calendar.getInstance();
        Calendar instanceOneYearAdded = Calendar.getInstance();
        // Field 6 is Calendar.DAY_OF_YEAR; adding 361 days rolls the date into the next year when
        // needed.
        instanceOneYearAdded.add(6, 361);
        // With route sale enabled, an event is sent only when the selected origin has a route to
        // the selected destination.
        if (AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("flightRouteSaleEnabled"))) {
            List<AirportItem> routes = routeRestrictionMap.get(this.routeHelper.getOrigin());
            if (routes != null) {
                for (AirportItem route : routes) {
                    Object routeDestination = route.getDestination();
                    Object selectedDestination = this.routeHelper.getDestination();
                    // Null-safe equality, so a route with no destination matches only when no
                    // destination is selected.
                    if (routeDestination == null ? selectedDestination == null : routeDestination.equals(selectedDestination)) {
                        // A route needs both dates to use its own range; if either is missing, the
                        // default window is used.
                        if (route.getStartDate() != null && route.getEndDate() != null) {
                            // The route is only on sale within its own date range.
                            long startDate = route.getStartDate();
                            long endDate = route.getEndDate();
                            EventBus.getStore().dispatch(new FlightSearchEvent(startDate, endDate, this.searchPageRes.getSiteSearchCount()));
                        } else {
                            EventBus.getStore().dispatch(new FlightSearchEvent(instance.getTimeInMillis(), instanceOneYearAdded.getTimeInMillis(), this.searchPageRes.getSiteSearchCount()));
                        }

                        // Stops at the first route whose destination matches, so any later
                        // duplicate routes are ignored.
                        return;
                    }
                }
            }

            // Reached when the origin has no routes or no destination matches: progress is hidden
            // and no search event is sent.
            this.hideProgress();
        } else {
            // With route sale disabled, the search always uses the default window.
            EventBus.getStore().dispatch(new FlightSearchEvent(instance.getTimeInMillis(), instanceOneYearAdded.getTimeInMillis(), this.searchPageRes.getSiteSearchCount()));
        }

    }

    public final void postAirportSelection(String airportData) {
        EventBus.getStore().dispatch(new AirportSelectedEvent(airportData));
    }

    public final void postDateSelection(long startDate, long endDate) {
        // Move the end date to the last millisecond of its day.
        endDate += 86399999L;
        // For example, an endDate at a day's midnight becomes 86,399,999 ms later, which is
        // 24×60×60×1000 − 1, giving 23:59:59.999 of the same day.
        EventBus.getStore().dispatch(new DateRangeChangeEvent(startDate, endDate, this.searchPageRes.getSiteSearchCount()));
    }

    public final void postTabSelected(TabViewObject tabViewObject) {
        EventBus.getStore().dispatch(new TabViewEvent(tabViewObject));
    }

    public final void postSelectedTab(int tab) {
        EventBus.getStore().dispatch(new TabSelectedEvent(tab));
    }

    public final void postTripTypeChange(boolean value) {
        EventBus.getStore().dispatch(new TripTypeEvent(value));
    }

    public final void postRouteSaleToggle(boolean value) {
        EventBus.getStore().dispatch(new RouteSaleToggleEvent(value));
    }

    public final void postResetSearch() {
        EventBus.getStore().dispatch(new ResetSearchEvent());
    }

    public final void postNewSearch(SearchData searchData) {
        EventBus.getStore().dispatch(new CardActionEvent("NEW_SEARCH", searchData));
    }

    /**
     * Sends the passenger count kept in searchPageRes, not a count passed in by the caller.
     */
    public final void postPassengerCount() {
        EventBus.getStore().dispatch(new PassengerCountEvent(this.searchPageRes.getPaxCount()));
    }

    public final void postPassengerList(ArrayList<Passenger> paxList) {
        EventBus.getStore().dispatch(new PassengerListEvent(paxList));
    }

    public final void postResetPassengers() {
        EventBus.getStore().dispatch(new ClearPassengersEvent());
    }

    /**
     * These static accessors are what the anonymous callbacks in search() and newState() use to
     * reach private state.
     */
    public static final CabinSelectionSource getSearchDataDbWorker(RouteSearchPresenter presenter) {
        return presenter.searchDataDbWorker;
    }

    public static final SearchPageRes getSearchPageRes(RouteSearchPresenter presenter) {
        return presenter.searchPageRes;
    }

    public static final void setHasDeal(RouteSearchPresenter presenter, boolean hasDeal) {
        presenter.hasDeal = hasDeal;
    }

    public static final void setHasRecentSearch(RouteSearchPresenter presenter, boolean hasRecentSearch) {
        presenter.hasRecentSearch = hasRecentSearch;
    }

    public RouteSearchPresenter(WeakReference<androidx.fragment.app.Fragment> searchPageFragmentRef, CabinSelectionSource searchDataDbWorker, SearchTextObservable recentSearchDbWorker) {
        this.searchDataDbWorker = searchDataDbWorker;
        this.recentSearchDbWorker = recentSearchDbWorker;
        this.lifecycleHelper = new StateObserver(new WeakReference<>(this));
        this.routeHelper = new BookingState();
        this.initialLoad = true;
        ArrayList<TabViewObject> tripTypes = new ArrayList<>();
        // The two trip-type tabs carry the codes "R" and "O", and their labels come from
        // ConfigStore strings.
        tripTypes.add(new TabViewObject("R", ConfigStore.Companion.getString("tx_merci_text_tt_round_trip")));
        tripTypes.add(new TabViewObject("O", ConfigStore.Companion.getString("tx_merci_text_tt_one_way")));
        String departureLabel = ConfigStore.Companion.getString("tx_merciapps_departure");
        String departureHint = ConfigStore.Companion.getString("tx_merciapps_select");
        String arrivalLabel = ConfigStore.Companion.getString("tx_merciapps_arrival");
        String arrivalHint = ConfigStore.Companion.getString("tx_merciapps_select");

        // The config values are parsed once here; siteSearchCount later goes into every
        // FlightSearchEvent and DateRangeChangeEvent.
        this.searchPageRes = new SearchPageRes(tripTypes, departureLabel, departureHint, arrivalLabel, arrivalHint, AppVersionUtils.parseInt(ConfigStore.Companion.getConfig("departureUIOffsetDate")), AppVersionUtils.parseInt(ConfigStore.Companion.getConfig("returnDayRange")), AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("displaySearchFlexDates")), AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("flexDateChecked")), AppVersionUtils.parseInt(ConfigStore.Companion.getConfig("siteSearchCount")));
    }

    // Bits 2 and 4 of defaultsMask replace the given workers with the default ones.
    public RouteSearchPresenter(WeakReference searchPageFragmentRef, CabinSelectionSource searchDataDbWorker, SearchTextObservable recentSearchDbWorker, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 6 (2 | 4) uses both default workers, and a mask of 2 keeps the
        // given recentSearchDbWorker.
        this(searchPageFragmentRef,
                (defaultsMask & 2) != 0 ? new DefaultCabinSelectionSource() : searchDataDbWorker,
                (defaultsMask & 4) != 0 ? new DefaultSearchTextObservable() : recentSearchDbWorker);
    }

    public final void processRouteRestrictionResponse(ArrayList<Object> routeRestrictionResponse) {
        // Runs RouteRestrictionTask on the response through Anko's doAsync, off the calling
        // thread.
        org.jetbrains.anko.AsyncKt.doAsync(this, null, new RouteRestrictionTask(this, routeRestrictionResponse));
    }

    /**
     * With route sale enabled, the callback runs only after the "airportRoutesMap" response is
     * handled; otherwise it runs at once, on the caller's thread.
     */
    public final void fetchRouteRestrictions(Function0<Unit> callback) {
        if (AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("flightRouteSaleEnabled"))) {
            this.routeRestrictionListCallback = callback;
            (new RouteRestrictionApi()).getClient().request("airportRoutesMap", new Function1<ArrayList<Object>, Unit>() {
                @Override
                public Unit invoke(ArrayList<Object> routeRestrictionList) {
                    RouteSearchPresenter.this.getRouteRestrictionList(routeRestrictionList);
                    return Unit.INSTANCE;
                }
            }, new ArrayList<>());
        } else {
            callback.invoke();
        }

    }

    /**
     * Only the first element is used; it is turned into a string and parsed by routeHelper into an
     * airport list and a route map. A null first element leaves both collections untouched and
     * never calls the callback, and an empty list throws from get(0).
     */
    public final void getRouteRestrictionList(ArrayList<Object> routeRestrictionList) {
        if (routeRestrictionList.get(0) != null) {
            Pair<List<AirportInfo>, Map<String, List<AirportItem>>> restrictions = this.routeHelper.parseRestrictions(String.valueOf(routeRestrictionList.get(0)));
            List<AirportInfo> airportList = restrictions.getFirst();
            Map<String, List<AirportItem>> restrictionMap = restrictions.getSecond();
            // Both collections are emptied before the refill, so the new payload replaces all
            // earlier data instead of merging with it.
            airports.clear();
            routeRestrictionMap.clear();
            // Keep only the active airports.
            SequencesKt.toCollection(SequencesKt.filter(CollectionsKt.asSequence(airportList), ActiveAirportFilter.INSTANCE), airports);

            routeRestrictionMap.putAll(restrictionMap);
            Function0<Unit> callback = this.routeRestrictionListCallback;
            // Called only after both collections are filled, so the callback from search() sees
            // the new restriction data.
            callback.invoke();
        }

    }

    /**
     * The lock covers only starting the fetch; when route sale is enabled, the callback may run
     * after this method has returned.
     */
    public final synchronized void search(final boolean reload) {
        this.fetchRouteRestrictions(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Both flags are lowered before branching, so the next state in newState() may push
                // search data again.
                RouteSearchPresenter.setHasRecentSearch(RouteSearchPresenter.this, false);
                RouteSearchPresenter.setHasDeal(RouteSearchPresenter.this, false);
                // Recent search data wins: it is posted as it stands, and reload and the deal are
                // not used.
                if (RouteSearchPresenter.this.getRecentSearchData() != null) {
                    RouteSearchPresenter presenter = RouteSearchPresenter.this;
                    presenter.postSearchDataUpdate(presenter.getRecentSearchData());
                } else {
                    // Otherwise data is loaded with the page config, reload and the current deal;
                    // SearchDataPostAction dispatches whatever data it is given as a
                    // SearchDataUpdateEvent.
                    SearchDataUtils.loadSearchData(RouteSearchPresenter.getSearchPageRes(RouteSearchPresenter.this), reload, RouteSearchPresenter.this.getDealObject(), SearchDataPostAction.INSTANCE);
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The selection is stored first, so requestFlightSearch() sees it whichever branch follows.
     */
    public final void selectRoute(String selectedData, int routeType) {
        this.routeHelper.setRouteSelection(routeType, selectedData);
        if (!Boolean.parseBoolean(ConfigStore.Companion.getConfig("flightRouteSaleEnabled")) && !AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("routeRestriction"))) {
            EventBus.getStore().dispatch(new RouteSelectedEvent(selectedData, routeType));
        } else {
            this.handleRouteSelection(selectedData, routeType);
        }

    }

    public final void handleRouteSelection(String selectedData, int routeType) {
        // For example, "X#Y" splits into ["X", "Y"]; "X" is the origin key. Input without "#"
        // gives one part, and then nothing is dispatched.
        List<String> parts = StringsKt.split(selectedData, new String[]{"#"}, false, 0);
        if (parts.size() > 1) {
            // Only routeType 4 goes through restriction handling; any other type is dispatched as
            // it stands.
            if (routeType == 4) {
                // With both flags on, the cached map is used and no request is made: the callback
                // gets the origin's converted routes, or null when the origin is unknown, and then
                // the event is dispatched.
                if (AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("routeRestriction")) && AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("flightRouteSaleEnabled"))) {
                    Map<String, List<AirportItem>> restrictionMap = routeRestrictionMap;
                    if (restrictionMap != null) {
                        Function2<Object, Object, Unit> routeCallback = this.onRouteSelected;
                        if (routeCallback != null) {
                            List<AirportItem> routes = restrictionMap.get(parts.get(0));
                            routeCallback.invoke(routes != null ? SearchDataUtils.toAirportItems(routes) : null, null);
                        }

                        EventBus.getStore().dispatch(new RouteSelectedEvent(selectedData, routeType));
                    }
                } else if (AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("routeRestriction"))) {
                    (new RouteRestrictionApi()).getClient().request("airportRoutesMap", new RouteRestrictedListAdapter(this), CollectionsKt.<Object>arrayListOf(parts.get(0), Integer.valueOf(routeType), selectedData, null));
                }
            } else {
                EventBus.getStore().dispatch(new RouteSelectedEvent(selectedData, routeType));
            }
        }

    }

    /**
     * Raising hasDeal makes newState() run a search instead of applying state data.
     */
    public final void setDealObject(DealObject dealObject) {
        this.dealObject = dealObject;
        this.hasDeal = true;
    }

    /**
     * Raising hasRecentSearch makes newState() start a search instead of forwarding state data,
     * until search() lowers the flag.
     */
    public final void setRecentSearchData(SearchData recentSearchData) {
        this.recentSearchData = recentSearchData;
        this.hasRecentSearch = true;
    }

    public final void setOnFlagChanged(Function1<? super Boolean, Unit> onFlagChanged) {
        this.onFlagChanged = onFlagChanged;
    }

    public final void setOnRecentSearchResult(Function1<? super RecentSearchResult, Unit> onRecentSearchResult) {
        this.onRecentSearchResult = onRecentSearchResult;
    }

    public final void setOnRouteSelected(Function2<Object, Object, Unit> onRouteSelected) {
        this.onRouteSelected = onRouteSelected;
    }

    @Override
    public void newState(RouteRestriction state) {
        if (state != null) {
            Function1<? super Boolean, Unit> flagCallback = this.onFlagChanged;
            if (flagCallback != null) {
                flagCallback.invoke(state.getFlag());
            }

            if (state.getSearchData().isValid() && !this.hasDeal && !this.hasRecentSearch) {
                // On the first state, valid data is forwarded even when unchanged, so the page
                // starts with the stored search.
                if (state.isSearchDataChanged() || this.initialLoad) {
                    Function1<? super SearchData, Unit> searchDataCallback = this.onSearchDataChanged;
                    if (searchDataCallback != null) {
                        searchDataCallback.invoke(state.getSearchData());
                    }
                }

                // Only changed data is saved, so repeated equal states cause no writes.
                if (state.isSearchDataChanged()) {
                    // Store the changed search data in the background.
                    org.jetbrains.anko.AsyncKt.doAsync(state, null, new Function1<org.jetbrains.anko.AnkoAsyncContext<RouteRestriction>, Unit>() {
                        @Override
                        public Unit invoke(org.jetbrains.anko.AnkoAsyncContext<RouteRestriction> context) {
                            RouteSearchPresenter.getSearchDataDbWorker(RouteSearchPresenter.this).observeCabinSelection(state.getSearchData());
                            return Unit.INSTANCE;
                        }
                    });
                }
            } else {
                // Reached when the data is invalid or a flag is raised, and it runs search(false).
                // Every state with invalid data starts one more search.
                searchWithDefaults(this, false, 1, null);
            }
        }

        // Cleared even when the first state is null or is not forwarded, so the forced push
        // happens only if the very first state qualifies.
        this.initialLoad = false;
    }

    public final void handleRecentSearch(String recentSearch) {
        // Only null or "" count as empty; whitespace such as " " has length 1 and gives EXISTS.
        boolean hasText = recentSearch != null && recentSearch.length() != 0;

        if (!hasText) {
            EventBus.getStore().dispatch(new RecentSearchStateEvent("RECENT_SEARCH_EMPTY", new RecentSearchResult.EmptyResult()));
        } else {
            EventBus.getStore().dispatch(new RecentSearchStateEvent("RECENT_SEARCH_EXISTS", new RecentSearchResult.ExistsResult()));
        }

    }

    public final void postSearchDataUpdate(SearchData searchData) {
        EventBus.getStore().dispatch(new SearchDataUpdateEvent(searchData));
    }

    public final void showLoading() {
        EventBus.getStore().dispatch(new LoadingEvent(true));
    }

    // The names SearchPagePresenter calls these by.
    public static final Map<String, List<AirportItem>> getAirportMap() {
        return routeRestrictionMap;
    }

    public static final ArrayList<AirportInfo> getAllAirports() {
        return airports;
    }

    /**
     * Forwards to postRouteSaleToggle(), so the store receives a RouteSaleToggleEvent with this
     * value.
     */
    public final void setFlexibleDates(boolean value) {
        this.postRouteSaleToggle(value);
    }

    /**
     * Forwards to postTripTypeChange(), so the store receives a TripTypeEvent with this value.
     */
    public final void setPayWithMiles(boolean value) {
        this.postTripTypeChange(value);
    }

    public final void fetchRecentSearches() {
        this.loadRecentSearches();
    }

    public final void onLoading() {
        this.showLoading();
    }

    public final void selectTab(TabViewObject tabViewObject) {
        this.postTabSelected(tabViewObject);
    }

    /**
     * This int overload sends a TabSelectedEvent, while the TabViewObject overload sends a
     * TabViewEvent.
     */
    public final void postTabSelected(int tab) {
        this.postSelectedTab(tab);
    }

    public final void setDepartureAirport(String airportData) {
        this.postAirportSelection(airportData);
    }

    /**
     * Sets only the flag; dealObject is kept, unlike setDealObject() and clearDealState(), which
     * change both.
     */
    public final void setHasDeal(boolean hasDeal) {
        RouteSearchPresenter.setHasDeal(this, hasDeal);
    }

    public final void setAirportRoutes(ArrayList<Object> routeRestrictionResponse) {
        this.processRouteRestrictionResponse(routeRestrictionResponse);
    }

    /**
     * Ends the launcher's subscription but keeps the reference; performSearch() replaces it on the
     * next run.
     */
    public final void cancelSearchRequest() {
        SearchLauncher request = this.searchRequest;
        if (request != null) {
            request.unsubscribe();
        }

    }

    /**
     * Swaps the departure and arrival airports of the current search and posts the swapped data.
     */
    public final void swapAirports() {
        // Reads the store's current state directly instead of the last state passed to newState().
        RouteRestriction state = EventBus.getStore().getState().getRouteRestriction();
        if (state != null && state.getSearchData() != null) {
            SearchData searchData = state.getSearchData();
            // The return value of updateAirportDataOnSwap() is not used; the same searchData
            // object is posted afterwards.
            SearchDataUtils.updateAirportDataOnSwap(searchData.getAirportData());
            this.postSearchDataUpdate(searchData);
        }
    }

    /**
     * Drops the deal this page was opened with, so later searches no longer apply it.
     */
    public final void clearDealState() {
        this.dealObject = null;
        this.hasDeal = false;
    }

    /**
     * Drops the recent search this page was opened with, so the next search() loads the stored one.
     */
    public final void resetSearchState() {
        this.recentSearchData = null;
        this.hasRecentSearch = false;
    }

    /**
     * A null context starts nothing and keeps the previous request. Otherwise the previous request
     * is ended, the new one replaces searchRequest, and it subscribes before the search starts.
     */
    public final void performSearch(SearchData searchData, Context context, Function1<? super AvailabilityResult, Unit> onSuccess, Function1<? super String, Unit> onError) {
        if (context != null) {
            // The old launcher is unsubscribed before it is replaced, so only the new one keeps
            // listening to the store.
            cancelSearchRequest();
            this.searchRequest = new SearchLauncher(EventBus.getStore(), context);
            SearchLauncher request = this.searchRequest;
            if (request != null) {
                request.subscribe();
            }

            request = this.searchRequest;
            if (request != null) {
                // Config is read on every call, so a changed allowCustomMkt value applies to the
                // next search.
                boolean allowCustomMarket = AppVersionUtils.toBoolean(ConfigStore.Companion.getConfig("allowCustomMkt"));
                request.startSearch(searchData, allowCustomMarket, onSuccess, onError);
            }
        }
    }

    /**
     * Forwards to the static getters, so callers can reach the shared airport data through
     * Companion.
     */
    public static final class Companion {
        public final Map<String, List<AirportItem>> getRouteRestrictionMap() {
            return RouteSearchPresenter.getRouteRestrictionMap();
        }

        public final ArrayList<AirportInfo> getAirports() {
            return RouteSearchPresenter.getAirports();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
