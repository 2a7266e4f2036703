/*
 * Runs the search form: it inflates the search layout, binds the airport, date, passenger and
 * cabin selectors, inputs and toggles to fields, and exposes them to a SearchPagePresenter through
 * the SearchScreenView getters and setters. onCreateView stores the context. onViewCreated then
 * binds each widget through a per-view lookup cache, builds a RouteSearchPresenter over a weak
 * reference to the fragment, and builds the presenter from the stored context. The start, resume,
 * stop, activity-result and view-teardown hooks forward to that presenter once it exists.
 * Companion.create builds the fragment and attaches the FragmentCallbacks that onActivityCreated
 * notifies.
 */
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

import androidx.fragment.app.Fragment;

import app.core.navigation.FragmentCallbacks;
import app.core.common.ui.loading.LoadingOverlay;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.search.recent.RecentSearchDialog;
import app.search.view.SearchPagePresenter;
import app.search.route.RouteSearchPresenter;
import app.search.view.SearchScreenView;
import app.calendar.view.CalendarDialog;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoreUtils;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabview.TabView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * View fields are filled in onViewCreated(View, Bundle). Their getters end in an exception while a field is
 * unset, so no getter ever returns null.
 */
public final class SearchPageFragment extends Fragment implements FragmentCallbacks, SearchScreenView {
   /**
    * Companion and companion point at the same single instance, so either name reaches create.
    */
   public static final Companion Companion = new Companion(null);
   public static final Companion companion = Companion;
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
   /**
    * pageLoadingOverlay, searchCalendarDialog and pageCoreUtils are filled only through their
    * setters, never in onViewCreated, so they may stay null and their getters hand them back
    * unchecked.
    */
   private LoadingOverlay pageLoadingOverlay;
   /**
    * Replaced by a new instance on every onViewCreated; onDestroyView clears its listeners but
    * keeps the reference until the next onViewCreated overwrites it.
    */
   private SearchPagePresenter presenter;
   /**
    * Set by Companion.create; a fragment built with the bare constructor keeps this null, and
    * onActivityCreated then notifies no one.
    */
   private FragmentCallbacks fragmentCallbacks;
   private CalendarDialog searchCalendarDialog;
   private CoreUtils pageCoreUtils;
   public ToggleView payWithMilesSwitch;
   /**
    * Built in onViewCreated only after every widget is bound, and reachable as getRecentSearchList
    * and replaceable through setRecentSearchList.
    */
   public RouteSearchPresenter searchStateHandler;
   public ToggleView flexibleDateSwitch;
   /**
    * Maps a view id to the View found in getView(); created on first lookup and emptied in
    * onDestroyView, so a rebuilt view is not served widgets from the old one.
    */
   private HashMap viewCache;
   /**
    * Assigned to this at the start of onViewCreated and used only to build the WeakReference
    * handed to RouteSearchPresenter.
    */
   private Fragment safeFragment;
   /**
    * Never cleared, so a later onCreateView whose getContext() is null leaves the previous context
    * in place for the next onViewCreated.
    */
   private Context safeContext;

   @Override
   public RecentSearchDialog getSuggestionList() {
      // recentSearchDialog is set only through setRecentSearchDialog, not in onViewCreated(View, Bundle), so
      // this getter throws until something outside calls that setter.
      RecentSearchDialog value = this.recentSearchDialog;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("recentSearchDialog");
         // Reached only after Intrinsics.throwUninitializedPropertyAccessException returns, so a missing field still ends in a
         // NullPointerException and never in a null result.
         throw null;
      }
   }

   @Override
   public NestedScrollView getScrollView() {
      // Each widget getter from here on works as getSuggestionList does: it returns the field, or
      // throws naming that field when onViewCreated has not bound it yet.
      NestedScrollView value = this.scrollView;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("scrollView");
         throw null;
      }
   }

   @Override
   public FrameLayout getFlexDateContainer() {
      FrameLayout value = this.flexDateContainer;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("flexDateContainer");
         throw null;
      }
   }

   @Override
   public AirportSelector getAirportSelector() {
      AirportSelector value = this.airportSelector;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("airportSelector");
         throw null;
      }
   }

   @Override
   public FieldSelector getPassengerSelector() {
      FieldSelector value = this.passengerSelector;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("passengerSelector");
         throw null;
      }
   }

   @Override
   public FieldSelector getCabinSelector() {
      FieldSelector value = this.cabinSelector;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cabinSelector");
         throw null;
      }
   }

   @Override
   public DateSelector getDateSelector() {
      DateSelector value = this.dateSelector;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("dateSelector");
         throw null;
      }
   }

   @Override
   public ActionButton getSearchButton() {
      ActionButton value = this.searchButton;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("searchButton");
         throw null;
      }
   }

   @Override
   public TextInput getPromoCodeInput() {
      TextInput value = this.promoCodeInput;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("promoCodeInput");
         throw null;
      }
   }

   @Override
   public TextInput getCorporateCodeInput() {
      TextInput value = this.corporateCodeInput;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("corporateCodeInput");
         throw null;
      }
   }

   @Override
   public TextView getPassengerTitle() {
      TextView value = this.passengerTitle;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("passengerTitle");
         throw null;
      }
   }

   @Override
   public TextView getCabinTitle() {
      TextView value = this.cabinTitle;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cabinTitle");
         throw null;
      }
   }

   @Override
   public LinearLayout getCabinHolder() {
      LinearLayout value = this.cabinHolder;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cabinHolder");
         throw null;
      }
   }

   @Override
   public TabView getTabView() {
      TabView value = this.tabView;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("tabView");
         throw null;
      }
   }

   @Override
   public PageHeader getPageHeader() {
      PageHeader value = this.pageHeader;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("pageHeader");
         throw null;
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // presenter exists only once onViewCreated(View, Bundle) has run with a context, so each lifecycle hook
      // skips it before then.
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.clearListeners();
      }

      // Only the cache is emptied; the widget fields still hold the old views, so the getters keep
      // returning them until the next onViewCreated rebinds each field.
      this.clearViewCache();
   }

   @Override
   public void onResume() {
      super.onResume();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         // Android calls onStart before onResume, so presenter.onResume, driven from onStart, has
         // already run each time resetAirportFlow runs here.
         presenter.resetAirportFlow();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         // The presenter's onResume follows the fragment's onStart and its onPause follows onStop,
         // so the pair tracks when the fragment is started rather than when it is resumed.
         presenter.onResume();
      }

   }

   @Override
   public void onStop() {
      super.onStop();
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         presenter.onPause();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, bundle);
      // Set before anything else, so the null check just before the RouteSearchPresenter is built
      // always passes.
      this.safeFragment = this;
      // findCachedViewById gives null when getView() is null or the id is absent from the layout;
      // each checkExpressionValueIsNotNull then throws an IllegalStateException naming that id
      // instead of letting a null reach a setter.
      RelativeLayout mainContainer = (RelativeLayout)this.findCachedViewById(ViewIds.main_container);
      Intrinsics.checkExpressionValueIsNotNull(mainContainer, "main_container");
      this.setMainContainer(mainContainer);
      PageHeader pageHeader = (PageHeader)this.findCachedViewById(ViewIds.page_header);
      Intrinsics.checkExpressionValueIsNotNull(pageHeader, "page_header");
      this.setPageHeader(pageHeader);
      TabView tabView = (TabView)this.findCachedViewById(ViewIds.tab_view);
      Intrinsics.checkExpressionValueIsNotNull(tabView, "tab_view");
      this.setTabView(tabView);
      TextView passengerTitle = (TextView)this.findCachedViewById(ViewIds.passenger_title);
      Intrinsics.checkExpressionValueIsNotNull(passengerTitle, "passenger_title");
      this.setPassengerTitle(passengerTitle);
      TextView cabinTitle = (TextView)this.findCachedViewById(ViewIds.cabin_title);
      Intrinsics.checkExpressionValueIsNotNull(cabinTitle, "cabin_title");
      this.setCabinTitle(cabinTitle);
      AirportSelector airportSelector = (AirportSelector)this.findCachedViewById(ViewIds.airport_selector);
      Intrinsics.checkExpressionValueIsNotNull(airportSelector, "airport_selector");
      this.setAirportSelector(airportSelector);
      DateSelector dateSelector = (DateSelector)this.findCachedViewById(ViewIds.date_selector);
      Intrinsics.checkExpressionValueIsNotNull(dateSelector, "date_selector");
      this.setDateSelector(dateSelector);
      FieldSelector passengerSelector = (FieldSelector)this.findCachedViewById(ViewIds.passenger_selector);
      Intrinsics.checkExpressionValueIsNotNull(passengerSelector, "passenger_selector");
      this.setPassengerSelector(passengerSelector);
      FieldSelector cabinSelector = (FieldSelector)this.findCachedViewById(ViewIds.cabin_selector);
      Intrinsics.checkExpressionValueIsNotNull(cabinSelector, "cabin_selector");
      this.setCabinSelector(cabinSelector);
      // The flex_switch widget becomes flexibleDateSwitch, the same field getPrimaryToggle reads
      // and setToggleView writes.
      ToggleView flexSwitch = (ToggleView)this.findCachedViewById(ViewIds.flex_switch);
      Intrinsics.checkExpressionValueIsNotNull(flexSwitch, "flex_switch");
      this.setFlexibleDateSwitch(flexSwitch);
      ActionButton searchButton = (ActionButton)this.findCachedViewById(ViewIds.search_button);
      Intrinsics.checkExpressionValueIsNotNull(searchButton, "search_button");
      this.setSearchButton(searchButton);
      LinearLayout cabinHolder = (LinearLayout)this.findCachedViewById(ViewIds.cabin_holder);
      Intrinsics.checkExpressionValueIsNotNull(cabinHolder, "cabin_holder");
      this.setCabinHolder(cabinHolder);
      TextInput corporateCodeInput = (TextInput)this.findCachedViewById(ViewIds.corporate_code_input);
      Intrinsics.checkExpressionValueIsNotNull(corporateCodeInput, "corporate_code_input");
      this.setCorporateCodeInput(corporateCodeInput);
      TextInput promoCodeInput = (TextInput)this.findCachedViewById(ViewIds.promo_code_input);
      Intrinsics.checkExpressionValueIsNotNull(promoCodeInput, "promo_code_input");
      this.setPromoCodeInput(promoCodeInput);
      NestedScrollView scrollView = (NestedScrollView)this.findCachedViewById(ViewIds.scroll_view);
      Intrinsics.checkExpressionValueIsNotNull(scrollView, "scroll_view");
      this.setScrollView(scrollView);
      LinearLayout scrollViewContainer = (LinearLayout)this.findCachedViewById(ViewIds.scroll_view_container);
      Intrinsics.checkExpressionValueIsNotNull(scrollViewContainer, "scroll_view_container");
      this.setScrollViewContainer(scrollViewContainer);
      LinearLayout selectorContainer = (LinearLayout)this.findCachedViewById(ViewIds.selector_container);
      Intrinsics.checkExpressionValueIsNotNull(selectorContainer, "selector_container");
      this.setSelectorContainer(selectorContainer);
      LinearLayout passengerHolder = (LinearLayout)this.findCachedViewById(ViewIds.passenger_holder);
      Intrinsics.checkExpressionValueIsNotNull(passengerHolder, "passenger_holder");
      this.setPassengerHolder(passengerHolder);
      FrameLayout flexDateContainer = (FrameLayout)this.findCachedViewById(ViewIds.flex_date_container);
      Intrinsics.checkExpressionValueIsNotNull(flexDateContainer, "flex_date_container");
      this.setFlexDateContainer(flexDateContainer);
      // The pay_with_miles_switch widget becomes payWithMilesSwitch, the field behind
      // getSecondaryToggle and setSecondaryToggle.
      ToggleView payWithMilesSwitch = (ToggleView)this.findCachedViewById(ViewIds.pay_with_miles_switch);
      Intrinsics.checkExpressionValueIsNotNull(payWithMilesSwitch, "pay_with_miles_switch");
      this.setPayWithMilesSwitch(payWithMilesSwitch);
      Fragment fragment = this.safeFragment;
      if(fragment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("safeFragment");
         throw null;
      }

      // Holding the fragment through a WeakReference means this handler does not by itself keep
      // the fragment reachable.
      this.setSearchStateHandler(new RouteSearchPresenter(new WeakReference(fragment), null, null, 6, null));
      // safeContext is assigned only in onCreateView(LayoutInflater, ViewGroup, Bundle), so that method must
      // run first; if it never stored a context, this path ends in an exception.
      Context context = this.safeContext;
      if(context != null) {
         // The fragment passes itself twice; it implements both SearchScreenView and
         // FragmentCallbacks, and the widgets are already bound when the presenter receives it.
         this.presenter = new SearchPagePresenter(context, this, this);
         SearchPagePresenter presenter = this.presenter;
         if(presenter != null) {
            // Companion.create sets no arguments, so for a fragment made only through it
            // getArguments() is null here and restoreState receives null.
            presenter.restoreState(this.getArguments());
         }

      } else {
         Intrinsics.throwUninitializedPropertyAccessException("safeContext");
         throw null;
      }
   }

   @Override
   public void onFragmentCreated(String tag) {
      // Only rejects a null tag; apart from that check the method does nothing.
      Intrinsics.checkParameterIsNotNull(tag, "tag");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // When getContext() yields null, safeContext keeps whatever it held before, which may still be null.
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "it");
         this.safeContext = context;
      }

      // attachToRoot is false, so the inflated view is returned to the fragment manager instead of
      // being added to container here.
      return inflater.inflate(LayoutIds.layout_search_page, container, false);
   }

   @Override
   public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
      // A null data Intent fails this check and throws before either the presenter or super sees
      // the result.
      Intrinsics.checkParameterIsNotNull(data, "data");
      SearchPagePresenter presenter = this.presenter;
      if(presenter != null) {
         // The presenter receives the result before super does, with resultCode passed first and
         // requestCode second.
         presenter.onActivityResult(resultCode, requestCode, data);
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // getCabinModel returns the fragmentCallbacks field, so the fixed tag "search_page_fragment"
      // reaches whatever Companion.create attached, or nothing when no callbacks were set.
      FragmentCallbacks callbacks = this.getCabinModel();
      if(callbacks != null) {
         callbacks.onFragmentCreated("search_page_fragment");
      }

   }

   @Override
   public void onFragmentDestroyed(String tag) {
      // As in onFragmentCreated, only the null check runs.
      Intrinsics.checkParameterIsNotNull(tag, "tag");
   }

   @Override
   public FragmentCallbacks getCabinModel() {
      return this.fragmentCallbacks;
   }

   // Looks a view up by id once and keeps it for later calls.
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View result;
      view = (View)this.viewCache.get(Integer.valueOf(id));
      result = view;
      // A stored null counts as a miss, so an id absent from the layout is searched again on every
      // call; for example, scroll_view asked for twice in one view costs a single findViewById.
      if(view == null) {
         view = this.getView();
         // Before onCreateView returns, or after the view is destroyed, getView() is null and the
         // method returns null without caching anything.
         if(view == null) {
            return null;
         }

         result = view.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), result);
      }

      return result;
   }

   public void clearViewCache() {
      // Does nothing if no lookup has happened yet, since the map is created on first use.
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public LoadingOverlay getFormState() {
      // Unlike the widget getters, this one and the next two return their field as is, yielding
      // null until setFormState, setCoreUtils or setOverlayController stores a value.
      return this.pageLoadingOverlay;
   }

   @Override
   public CoreUtils getCoreUtils() {
      return this.pageCoreUtils;
   }

   @Override
   public CalendarDialog getCalendarDialog() {
      return this.searchCalendarDialog;
   }

   @Override
   public RouteSearchPresenter getRecentSearchList() {
      // Throws like the widget getters until onViewCreated has built the RouteSearchPresenter, or
      // setRecentSearchList has stored one.
      RouteSearchPresenter value = this.searchStateHandler;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("searchStateHandler");
         throw null;
      }
   }

   @Override
   public ToggleView getPrimaryToggle() {
      ToggleView value = this.flexibleDateSwitch;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("flexibleDateSwitch");
         throw null;
      }
   }

   @Override
   public ToggleView getSecondaryToggle() {
      ToggleView value = this.payWithMilesSwitch;
      if(value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("payWithMilesSwitch");
         throw null;
      }
   }

   @Override
   public void setAirportSelector(AirportSelector airportSelector) {
      // Each widget setter rejects null through checkParameterIsNotNull, so a bound widget field
      // can be replaced but never cleared back to null.
      Intrinsics.checkParameterIsNotNull(airportSelector, "<set-?>");
      this.airportSelector = airportSelector;
   }

   @Override
   public void setCabinHolder(LinearLayout cabinHolder) {
      Intrinsics.checkParameterIsNotNull(cabinHolder, "<set-?>");
      this.cabinHolder = cabinHolder;
   }

   @Override
   public void setCabinSelector(FieldSelector cabinSelector) {
      Intrinsics.checkParameterIsNotNull(cabinSelector, "<set-?>");
      this.cabinSelector = cabinSelector;
   }

   @Override
   public void setCabinTitle(TextView cabinTitle) {
      Intrinsics.checkParameterIsNotNull(cabinTitle, "<set-?>");
      this.cabinTitle = cabinTitle;
   }

   @Override
   public void setCoreUtils(CoreUtils pageCoreUtils) {
      // setCoreUtils, setFormState and setOverlayController have no null check, so these three
      // fields can be set back to null.
      this.pageCoreUtils = pageCoreUtils;
   }

   @Override
   public void setCorporateCodeInput(TextInput corporateCodeInput) {
      Intrinsics.checkParameterIsNotNull(corporateCodeInput, "<set-?>");
      this.corporateCodeInput = corporateCodeInput;
   }

   @Override
   public void setDateSelector(DateSelector dateSelector) {
      Intrinsics.checkParameterIsNotNull(dateSelector, "<set-?>");
      this.dateSelector = dateSelector;
   }

   @Override
   public void setFlexDateContainer(FrameLayout flexDateContainer) {
      Intrinsics.checkParameterIsNotNull(flexDateContainer, "<set-?>");
      this.flexDateContainer = flexDateContainer;
   }

   @Override
   public void setFlexibleDateSwitch(ToggleView flexibleDateSwitch) {
      Intrinsics.checkParameterIsNotNull(flexibleDateSwitch, "<set-?>");
      this.flexibleDateSwitch = flexibleDateSwitch;
   }

   @Override
   public void setFormState(LoadingOverlay pageLoadingOverlay) {
      this.pageLoadingOverlay = pageLoadingOverlay;
   }

   @Override
   public void setMainContainer(RelativeLayout mainContainer) {
      Intrinsics.checkParameterIsNotNull(mainContainer, "<set-?>");
      this.mainContainer = mainContainer;
   }

   @Override
   public void setOverlayController(CalendarDialog searchCalendarDialog) {
      // Stored in searchCalendarDialog and read back through getCalendarDialog.
      this.searchCalendarDialog = searchCalendarDialog;
   }

   @Override
   public void setPageHeader(PageHeader pageHeader) {
      Intrinsics.checkParameterIsNotNull(pageHeader, "<set-?>");
      this.pageHeader = pageHeader;
   }

   @Override
   public void setPassengerHolder(LinearLayout passengerHolder) {
      Intrinsics.checkParameterIsNotNull(passengerHolder, "<set-?>");
      this.passengerHolder = passengerHolder;
   }

   @Override
   public void setPassengerSelector(FieldSelector passengerSelector) {
      Intrinsics.checkParameterIsNotNull(passengerSelector, "<set-?>");
      this.passengerSelector = passengerSelector;
   }

   @Override
   public void setPassengerTitle(TextView passengerTitle) {
      Intrinsics.checkParameterIsNotNull(passengerTitle, "<set-?>");
      this.passengerTitle = passengerTitle;
   }

   @Override
   public void setPayWithMilesSwitch(ToggleView payWithMilesSwitch) {
      Intrinsics.checkParameterIsNotNull(payWithMilesSwitch, "<set-?>");
      this.payWithMilesSwitch = payWithMilesSwitch;
   }

   @Override
   public void setPromoCodeInput(TextInput promoCodeInput) {
      Intrinsics.checkParameterIsNotNull(promoCodeInput, "<set-?>");
      this.promoCodeInput = promoCodeInput;
   }

   @Override
   public void setRecentSearchDialog(RecentSearchDialog recentSearchDialog) {
      Intrinsics.checkParameterIsNotNull(recentSearchDialog, "<set-?>");
      // Along with setSuggestionList, this is the only code here that fills recentSearchDialog.
      this.recentSearchDialog = recentSearchDialog;
   }

   @Override
   public void setScrollView(NestedScrollView scrollView) {
      Intrinsics.checkParameterIsNotNull(scrollView, "<set-?>");
      this.scrollView = scrollView;
   }

   @Override
   public void setScrollViewContainer(LinearLayout scrollViewContainer) {
      Intrinsics.checkParameterIsNotNull(scrollViewContainer, "<set-?>");
      this.scrollViewContainer = scrollViewContainer;
   }

   @Override
   public void setSearchButton(ActionButton searchButton) {
      Intrinsics.checkParameterIsNotNull(searchButton, "<set-?>");
      this.searchButton = searchButton;
   }

   @Override
   public void setSearchStateHandler(RouteSearchPresenter searchStateHandler) {
      Intrinsics.checkParameterIsNotNull(searchStateHandler, "<set-?>");
      this.searchStateHandler = searchStateHandler;
   }

   @Override
   public void setSelectorContainer(LinearLayout selectorContainer) {
      Intrinsics.checkParameterIsNotNull(selectorContainer, "<set-?>");
      this.selectorContainer = selectorContainer;
   }

   @Override
   public void setTabView(TabView tabView) {
      Intrinsics.checkParameterIsNotNull(tabView, "<set-?>");
      this.tabView = tabView;
   }

   public void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
      // Accepts null; Companion.create calls it on the new fragment before any lifecycle method
      // runs, so onActivityCreated sees the value.
      this.fragmentCallbacks = fragmentCallbacks;
   }

   // SearchScreenView names for the widgets above.
   @Override
   public ActionButton getActionButton() {
      return this.getSearchButton();
   }

   @Override
   public LinearLayout getLinearContainer() {
      return this.getCabinHolder();
   }

   @Override
   public TextView getHeaderText() {
      return this.getCabinTitle();
   }

   @Override
   public FieldSelector getOriginField() {
      // getOriginField reads passengerSelector and getDestinationField reads cabinSelector; each
      // alias shares its field with the direct accessor, so both names see the same widget and
      // throw alike when it is unbound.
      return this.getPassengerSelector();
   }

   @Override
   public FieldSelector getDestinationField() {
      return this.getCabinSelector();
   }

   @Override
   public TextView getSubtitleText() {
      return this.getPassengerTitle();
   }

   @Override
   public FrameLayout getFrameContainer() {
      return this.getFlexDateContainer();
   }

   @Override
   public TextInput getSearchInput() {
      return this.getPromoCodeInput();
   }

   @Override
   public TextInput getOriginInput() {
      // getOriginInput reads corporateCodeInput, while getSearchInput above reads promoCodeInput.
      return this.getCorporateCodeInput();
   }

   @Override
   public void setFrameContainer(FrameLayout value) {
      // Each setter alias goes through the direct setter, so it inherits that setter's null check.
      this.setFlexDateContainer(value);
   }

   @Override
   public void setSubtitleText(TextView value) {
      this.setPassengerTitle(value);
   }

   @Override
   public void setActionButton(ActionButton value) {
      this.setSearchButton(value);
   }

   @Override
   public void setTitleText(TextView value) {
      this.setCabinTitle(value);
   }

   @Override
   public void setRelativeContainer(RelativeLayout value) {
      this.setMainContainer(value);
   }

   @Override
   public void setOriginInput(TextInput value) {
      this.setCorporateCodeInput(value);
   }

   @Override
   public void setSecondaryField(FieldSelector value) {
      this.setCabinSelector(value);
   }

   @Override
   public void setFieldSelector(FieldSelector value) {
      this.setPassengerSelector(value);
   }

   @Override
   public void setSearchInput(TextInput value) {
      this.setPromoCodeInput(value);
   }

   @Override
   public void setToggleView(ToggleView value) {
      this.setFlexibleDateSwitch(value);
   }

   @Override
   public void setNestedScroll(NestedScrollView value) {
      this.setScrollView(value);
   }

   @Override
   public void setContentLayout(LinearLayout value) {
      this.setCabinHolder(value);
   }

   @Override
   public void setSuggestionList(RecentSearchDialog value) {
      this.setRecentSearchDialog(value);
   }

   @Override
   public void setRecentSearchList(RouteSearchPresenter value) {
      // Replaces the handler built in onViewCreated; the next onViewCreated overwrites this value
      // with a fresh one.
      this.setSearchStateHandler(value);
   }

   @Override
   public void setSecondaryToggle(ToggleView value) {
      this.setPayWithMilesSwitch(value);
   }

   @Override
   public void showResultsBar(LinearLayout value) {
      // showResultsBar, showFormBar and showHeaderBar only store the given layout in
      // scrollViewContainer, selectorContainer and passengerHolder; they change no visibility.
      this.setScrollViewContainer(value);
   }

   @Override
   public void showFormBar(LinearLayout value) {
      this.setSelectorContainer(value);
   }

   @Override
   public void showHeaderBar(LinearLayout value) {
      this.setPassengerHolder(value);
   }

   public static final class Companion {
      private Companion() {
      }

      public final SearchPageFragment create(FragmentCallbacks fragmentCallbacks) {
         Intrinsics.checkParameterIsNotNull(fragmentCallbacks, "fragmentCallbacks");
         // The new fragment has no arguments, and its callbacks are set before it is attached, so
         // onActivityCreated finds them.
         SearchPageFragment fragment = new SearchPageFragment();
         fragment.setFragmentCallbacks(fragmentCallbacks);
         return fragment;
      }

      /**
       * Used by the static Companion field; it ignores the marker and delegates to the private
       * constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
