package app.search.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import b.l.a.h_2;

import app.core.navigation.FragmentCallbacks;
import app.core.common.ui.loading.LoadingOverlay;
import app.search.LayoutIds;
import app.search.ViewIds;
import com.app.core.search.dialog.RecentSearchDialog;
import app.search.view.SearchPagePresenter;
import app.search.route.RouteSearchPresenter;
import c.a.a.s.f.view.SearchScreenView;
import com.app.core.shared.calendar.CalendarDialog;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoreUtils;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabview.TabView;

import f.g.b.g_2;
import f.g.b.k_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * View fields are filled in a(View, Bundle). Their getters end in an exception while a field is
 * unset, so no getter ever returns null.
 */
public final class SearchPageFragment extends h_2 implements FragmentCallbacks, SearchScreenView {
   public static final Companion Companion = new Companion((g_2)null);
   public RecentSearchDialog recentSearchDialog;
   public RelativeLayout mainContainer;
   public NestedScrollView scrollView;
   public LinearLayout scrollViewContainer;
   public LinearLayout selectorContainer;
   public LinearLayout passengerHolder;
   public FrameLayout flexDateContainer;
   public AirportSelector airportSelector;
   public FieldSelector passengerSelector;
   public FieldSelector cabinSelector;
   public DateSelector dateSelector;
   public ActionButton searchButton;
   public TextInput promoCodeInput;
   public TextInput corporateCodeInput;
   public TextView passengerTitle;
   public TextView cabinTitle;
   public LinearLayout cabinHolder;
   public TabView tabView;
   public PageHeader pageHeader;
   private LoadingOverlay analyticsTracker;
   private SearchPagePresenter presenter;
   private FragmentCallbacks fragmentCallbacks;
   private CalendarDialog router;
   private CoreUtils pageTracker;
   public ToggleView payWithMilesSwitch;
   public RouteSearchPresenter searchStateHandler;
   public ToggleView flexibleDateSwitch;
   private HashMap viewCache;
   private h_2 safeFragment;
   private Context safeContext;

   @Override
   public RecentSearchDialog getSuggestionList() {
      // recentSearchDialog is set only through setRecentSearchDialog, not in a(View, Bundle), so
      // this getter throws until something outside calls that setter.
      RecentSearchDialog value = this.recentSearchDialog;
      if(value != null) {
         return value;
      } else {
         k_2.b("recentSearchDialog");
         // Reached only after k_2.b returns, so a missing field still ends in a
         // NullPointerException and never in a null result.
         throw null;
      }
   }

   @Override
   public NestedScrollView getScrollView() {
      NestedScrollView value = this.scrollView;
      if(value != null) {
         return value;
      } else {
         k_2.b("scrollView");
         throw null;
      }
   }

   @Override
   public FrameLayout getFlexDateContainer() {
      FrameLayout value = this.flexDateContainer;
      if(value != null) {
         return value;
      } else {
         k_2.b("flexDateContainer");
         throw null;
      }
   }

   @Override
   public AirportSelector getAirportSelector() {
      AirportSelector value = this.airportSelector;
      if(value != null) {
         return value;
      } else {
         k_2.b("airportSelector");
         throw null;
      }
   }

   @Override
   public FieldSelector getPassengerSelector() {
      FieldSelector value = this.passengerSelector;
      if(value != null) {
         return value;
      } else {
         k_2.b("passengerSelector");
         throw null;
      }
   }

   @Override
   public FieldSelector getCabinSelector() {
      FieldSelector value = this.cabinSelector;
      if(value != null) {
         return value;
      } else {
         k_2.b("cabinSelector");
         throw null;
      }
   }

   @Override
   public DateSelector getDateSelector() {
      DateSelector value = this.dateSelector;
      if(value != null) {
         return value;
      } else {
         k_2.b("dateSelector");
         throw null;
      }
   }

   @Override
   public ActionButton getSearchButton() {
      ActionButton value = this.searchButton;
      if(value != null) {
         return value;
      } else {
         k_2.b("searchButton");
         throw null;
      }
   }

   @Override
   public TextInput getPromoCodeInput() {
      TextInput value = this.promoCodeInput;
      if(value != null) {
         return value;
      } else {
         k_2.b("promoCodeInput");
         throw null;
      }
   }

   @Override
   public TextInput getCorporateCodeInput() {
      TextInput value = this.corporateCodeInput;
      if(value != null) {
         return value;
      } else {
         k_2.b("corporateCodeInput");
         throw null;
      }
   }

   @Override
   public TextView getPassengerTitle() {
      TextView value = this.passengerTitle;
      if(value != null) {
         return value;
      } else {
         k_2.b("passengerTitle");
         throw null;
      }
   }

   @Override
   public TextView getCabinTitle() {
      TextView value = this.cabinTitle;
      if(value != null) {
         return value;
      } else {
         k_2.b("cabinTitle");
         throw null;
      }
   }

   @Override
   public LinearLayout getCabinHolder() {
      LinearLayout value = this.cabinHolder;
      if(value != null) {
         return value;
      } else {
         k_2.b("cabinHolder");
         throw null;
      }
   }

   @Override
   public TabView getTabView() {
      TabView value = this.tabView;
      if(value != null) {
         return value;
      } else {
         k_2.b("tabView");
         throw null;
      }
   }

   @Override
   public PageHeader getPageHeader() {
      PageHeader value = this.pageHeader;
      if(value != null) {
         return value;
      } else {
         k_2.b("pageHeader");
         throw null;
      }
   }

   @Override
   public void Ga() {
      super.Ga();
      // presenter exists only once a(View, Bundle) has run with a context, so each lifecycle hook
      // skips it before then.
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.clearListeners();
      }

      // Runs after the listeners are cleared so that later lookups go back to the current view
      // tree instead of returning views cached from an earlier one.
      this.clearViewCache();
   }

   @Override
   public void Ja() {
      super.Ja();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.resetAirportFlow();
      }

   }

   @Override
   public void Ka() {
      super.Ka();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.onResume();
      }

   }

   @Override
   public void La() {
      super.La();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.onPause();
      }

   }

   @Override
   public void a(View view, Bundle bundle) {
      k_2.b(view, "view");
      super.a(view, bundle);
      // Set first so the safeFragment check before the RouteSearchPresenter is built always passes
      // in this method.
      this.safeFragment = this;
      // Each lookup goes through the cache, and every view is stored in its field before the
      // presenters are built.
      RelativeLayout mainContainer = (RelativeLayout)this.findCachedViewById(ViewIds.main_container);
      k_2.a(mainContainer, "main_container");
      this.setMainContainer(mainContainer);
      PageHeader pageHeader = (PageHeader)this.findCachedViewById(ViewIds.page_header);
      k_2.a(pageHeader, "page_header");
      this.setPageHeader(pageHeader);
      TabView tabView = (TabView)this.findCachedViewById(ViewIds.tab_view);
      k_2.a(tabView, "tab_view");
      this.setTabView(tabView);
      TextView passengerTitle = (TextView)this.findCachedViewById(ViewIds.passenger_title);
      k_2.a(passengerTitle, "passenger_title");
      this.setPassengerTitle(passengerTitle);
      TextView cabinTitle = (TextView)this.findCachedViewById(ViewIds.cabin_title);
      k_2.a(cabinTitle, "cabin_title");
      this.setCabinTitle(cabinTitle);
      AirportSelector airportSelector = (AirportSelector)this.findCachedViewById(ViewIds.airport_selector);
      k_2.a(airportSelector, "airport_selector");
      this.setAirportSelector(airportSelector);
      DateSelector dateSelector = (DateSelector)this.findCachedViewById(ViewIds.date_selector);
      k_2.a(dateSelector, "date_selector");
      this.setDateSelector(dateSelector);
      FieldSelector passengerSelector = (FieldSelector)this.findCachedViewById(ViewIds.passenger_selector);
      k_2.a(passengerSelector, "passenger_selector");
      this.setPassengerSelector(passengerSelector);
      FieldSelector cabinSelector = (FieldSelector)this.findCachedViewById(ViewIds.cabin_selector);
      k_2.a(cabinSelector, "cabin_selector");
      this.setCabinSelector(cabinSelector);
      ToggleView flexSwitch = (ToggleView)this.findCachedViewById(ViewIds.flex_switch);
      k_2.a(flexSwitch, "flex_switch");
      this.setFlexibleDateSwitch(flexSwitch);
      ActionButton searchButton = (ActionButton)this.findCachedViewById(ViewIds.search_button);
      k_2.a(searchButton, "search_button");
      this.setSearchButton(searchButton);
      LinearLayout cabinHolder = (LinearLayout)this.findCachedViewById(ViewIds.cabin_holder);
      k_2.a(cabinHolder, "cabin_holder");
      this.setCabinHolder(cabinHolder);
      TextInput corporateCodeInput = (TextInput)this.findCachedViewById(ViewIds.corporate_code_input);
      k_2.a(corporateCodeInput, "corporate_code_input");
      this.setCorporateCodeInput(corporateCodeInput);
      TextInput promoCodeInput = (TextInput)this.findCachedViewById(ViewIds.promo_code_input);
      k_2.a(promoCodeInput, "promo_code_input");
      this.setPromoCodeInput(promoCodeInput);
      NestedScrollView scrollView = (NestedScrollView)this.findCachedViewById(ViewIds.scroll_view);
      k_2.a(scrollView, "scroll_view");
      this.setScrollView(scrollView);
      LinearLayout scrollViewContainer = (LinearLayout)this.findCachedViewById(ViewIds.scroll_view_container);
      k_2.a(scrollViewContainer, "scroll_view_container");
      this.setScrollViewContainer(scrollViewContainer);
      LinearLayout selectorContainer = (LinearLayout)this.findCachedViewById(ViewIds.selector_container);
      k_2.a(selectorContainer, "selector_container");
      this.setSelectorContainer(selectorContainer);
      LinearLayout passengerHolder = (LinearLayout)this.findCachedViewById(ViewIds.passenger_holder);
      k_2.a(passengerHolder, "passenger_holder");
      this.setPassengerHolder(passengerHolder);
      FrameLayout flexDateContainer = (FrameLayout)this.findCachedViewById(ViewIds.flex_date_container);
      k_2.a(flexDateContainer, "flex_date_container");
      this.setFlexDateContainer(flexDateContainer);
      ToggleView payWithMilesSwitch = (ToggleView)this.findCachedViewById(ViewIds.pay_with_miles_switch);
      k_2.a(payWithMilesSwitch, "pay_with_miles_switch");
      this.setPayWithMilesSwitch(payWithMilesSwitch);
      Object companion = RouteSearchPresenter.Companion;
      h_2 fragment = this.safeFragment;
      if(fragment == null) {
         k_2.b("safeFragment");
         throw null;
      }

      // The fragment is held through a WeakReference, so the RouteSearchPresenter does not keep it
      // from being garbage collected.
      this.setSearchStateHandler(new RouteSearchPresenter(new WeakReference(fragment), null, null, 6, null));
      // safeContext is assigned only in a(LayoutInflater, ViewGroup, Bundle), so that method must
      // run first; if it never stored a context, this path ends in an exception.
      Context context = this.safeContext;
      if(context != null) {
         // Built last, after every view field and searchStateHandler are set. The fragment is
         // passed in two roles.
         this.presenter = new SearchPagePresenter(context, this, this);
         SearchPagePresenter presenter = this.presenter;
         if(presenter != null) {
            presenter.setDefaultAirports(this.Y());
         }

      } else {
         k_2.b("safeContext");
         throw null;
      }
   }

   @Override
   public void onFragmentCreated(String tag) {
      // Only the argument is checked; receiving the callback has no other effect here.
      k_2.b(tag, "tag");
   }

   @Override
   public View a(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      k_2.b(inflater, "inflater");
      // When aa() yields null, safeContext keeps whatever it held before, which may still be null.
      Context context = this.aa();
      if(context != null) {
         k_2.a(context, "it");
         this.safeContext = context;
      }

      // With attachToRoot false, the returned view is not yet added to container and is attached
      // later by the caller.
      return inflater.inflate(LayoutIds.layout_search_page, container, false);
   }

   @Override
   public void a(final int requestCode, final int resultCode, Intent data) {
      k_2.b(data, "data");
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.onActivityResult(resultCode, requestCode, data);
      }

      super.a(requestCode, resultCode, data);
   }

   @Override
   public void b(Bundle bundle) {
      super.b(bundle);
      // fragmentCallbacks is set only by setFragmentCallbacks, for example through
      // Companion.create; without it, the notification is skipped.
      FragmentCallbacks callbacks = this.getCabinModel();
      if(callbacks != null) {
         // Receivers may match on this tag, so keep it unchanged.
         callbacks.onFragmentCreated("search_page_fragment");
      }

   }

   @Override
   public void onFragmentDestroyed(String tag) {
      k_2.b(tag, "tag");
   }

   @Override
   public FragmentCallbacks getCabinModel() {
      return this.fragmentCallbacks;
   }

   // Looks a view up by id once and keeps it for later calls.
   public View findCachedViewById(int id) {
      // The map is created on first use and emptied by clearViewCache.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View result;
      view = (View)this.viewCache.get(Integer.valueOf(id));
      result = view;
      // A missing cache entry and a cached null look the same, so ids whose view was not found are
      // looked up again on every call.
      if(view == null) {
         view = this.ta();
         if(view == null) {
            // Nothing is cached when there is no root view, so a later call can still find the
            // view.
            return null;
         }

         result = view.findViewById(id);
         // The lookup result is stored even when it is null; the check above makes a stored null
         // count as a miss.
         this.viewCache.put(Integer.valueOf(id), result);
      }

      return result;
   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public LoadingOverlay getFormState() {
      // This getter and the two below return null until their setters run, unlike the view
      // getters, which throw.
      return this.analyticsTracker;
   }

   @Override
   public CoreUtils getCoreUtils() {
      return this.pageTracker;
   }

   @Override
   public CalendarDialog getOverlayController() {
      return this.router;
   }

   @Override
   public RouteSearchPresenter getRecentSearchList() {
      RouteSearchPresenter value = this.searchStateHandler;
      if(value != null) {
         return value;
      } else {
         k_2.b("searchStateHandler");
         throw null;
      }
   }

   @Override
   public ToggleView getPrimaryToggle() {
      ToggleView value = this.flexibleDateSwitch;
      if(value != null) {
         return value;
      } else {
         k_2.b("flexibleDateSwitch");
         throw null;
      }
   }

   @Override
   public ToggleView getSecondaryToggle() {
      ToggleView value = this.payWithMilesSwitch;
      if(value != null) {
         return value;
      } else {
         k_2.b("payWithMilesSwitch");
         throw null;
      }
   }

   @Override
   public void setAirportSelector(AirportSelector airportSelector) {
      k_2.b(airportSelector, "<set-?>");
      this.airportSelector = airportSelector;
   }

   @Override
   public void setCabinHolder(LinearLayout cabinHolder) {
      k_2.b(cabinHolder, "<set-?>");
      this.cabinHolder = cabinHolder;
   }

   @Override
   public void setCabinTitle(TextView cabinTitle) {
      k_2.b(cabinTitle, "<set-?>");
      this.cabinTitle = cabinTitle;
   }

   @Override
   public void setCoreUtils(CoreUtils pageTracker) {
      this.pageTracker = pageTracker;
   }

   @Override
   public void setCorporateCodeInput(TextInput corporateCodeInput) {
      k_2.b(corporateCodeInput, "<set-?>");
      this.corporateCodeInput = corporateCodeInput;
   }

   @Override
   public void setDateSelector(DateSelector dateSelector) {
      k_2.b(dateSelector, "<set-?>");
      this.dateSelector = dateSelector;
   }

   @Override
   public void setFlexDateContainer(FrameLayout flexDateContainer) {
      k_2.b(flexDateContainer, "<set-?>");
      this.flexDateContainer = flexDateContainer;
   }

   @Override
   public void setFlexibleDateSwitch(ToggleView flexibleDateSwitch) {
      k_2.b(flexibleDateSwitch, "<set-?>");
      this.flexibleDateSwitch = flexibleDateSwitch;
   }

   @Override
   public void setFormState(LoadingOverlay analyticsTracker) {
      this.analyticsTracker = analyticsTracker;
   }

   @Override
   public void setMainContainer(RelativeLayout mainContainer) {
      k_2.b(mainContainer, "<set-?>");
      this.mainContainer = mainContainer;
   }

   @Override
   public void setOverlayController(CalendarDialog router) {
      this.router = router;
   }

   @Override
   public void setPageHeader(PageHeader pageHeader) {
      k_2.b(pageHeader, "<set-?>");
      this.pageHeader = pageHeader;
   }

   @Override
   public void setPassengerHolder(LinearLayout passengerHolder) {
      k_2.b(passengerHolder, "<set-?>");
      this.passengerHolder = passengerHolder;
   }

   @Override
   public void setPassengerSelector(FieldSelector passengerSelector) {
      k_2.b(passengerSelector, "<set-?>");
      this.passengerSelector = passengerSelector;
   }

   @Override
   public void setPassengerTitle(TextView passengerTitle) {
      k_2.b(passengerTitle, "<set-?>");
      this.passengerTitle = passengerTitle;
   }

   @Override
   public void setPayWithMilesSwitch(ToggleView payWithMilesSwitch) {
      k_2.b(payWithMilesSwitch, "<set-?>");
      this.payWithMilesSwitch = payWithMilesSwitch;
   }

   @Override
   public void setPromoCodeInput(TextInput promoCodeInput) {
      k_2.b(promoCodeInput, "<set-?>");
      this.promoCodeInput = promoCodeInput;
   }

   @Override
   public void setRecentSearchDialog(RecentSearchDialog recentSearchDialog) {
      k_2.b(recentSearchDialog, "<set-?>");
      this.recentSearchDialog = recentSearchDialog;
   }

   @Override
   public void setScrollView(NestedScrollView scrollView) {
      k_2.b(scrollView, "<set-?>");
      this.scrollView = scrollView;
   }

   @Override
   public void setScrollViewContainer(LinearLayout scrollViewContainer) {
      k_2.b(scrollViewContainer, "<set-?>");
      this.scrollViewContainer = scrollViewContainer;
   }

   @Override
   public void setSearchButton(ActionButton searchButton) {
      k_2.b(searchButton, "<set-?>");
      this.searchButton = searchButton;
   }

   @Override
   public void setSearchStateHandler(RouteSearchPresenter searchStateHandler) {
      k_2.b(searchStateHandler, "<set-?>");
      this.searchStateHandler = searchStateHandler;
   }

   @Override
   public void setSelectorContainer(LinearLayout selectorContainer) {
      k_2.b(selectorContainer, "<set-?>");
      this.selectorContainer = selectorContainer;
   }

   @Override
   public void setTabView(TabView tabView) {
      k_2.b(tabView, "<set-?>");
      this.tabView = tabView;
   }

   public void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
      this.fragmentCallbacks = fragmentCallbacks;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * fragmentCallbacks is mandatory here, and the new fragment has it set before it is
       * returned.
       */
      public final SearchPageFragment create(FragmentCallbacks fragmentCallbacks) {
         k_2.b(fragmentCallbacks, "fragmentCallbacks");
         SearchPageFragment fragment = new SearchPageFragment();
         fragment.setFragmentCallbacks(fragmentCallbacks);
         return fragment;
      }

      public Companion(g_2 marker) {
         this();
      }
   }
}
