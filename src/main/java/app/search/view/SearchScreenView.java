/*
 * Declares the search screen's widgets as getters and setters, so that presenters and click
 * callbacks can reach views without depending on the fragment itself. Implementations supply every
 * abstract accessor, and several widget types are reachable under two differently named pairs. The
 * default methods at the end hold no state. Each one forwards to another abstract accessor, so it
 * returns whatever the implementation stores behind the method it calls. A value set under one
 * name shows up under another only where a default method links the two or the implementation
 * shares the field.
 */
package app.search.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoreUtils;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabview.TabView;

import app.calendar.view.CalendarDialog;
import app.core.navigation.FragmentCallbacks;
import app.search.route.RouteSearchPresenter;
import app.search.recent.RecentSearchDialog;
import app.core.common.ui.loading.LoadingOverlay;

/**
 * Contract for the search screen's widgets, which presenters and click callbacks read through
 * these getters.
 */
public interface SearchScreenView {
    ActionButton getActionButton();

    AirportSelector getAirportSelector();

    CoreUtils getCoreUtils();

    LinearLayout getLinearContainer();

    TextView getHeaderText();

    FieldSelector getOriginField();

    /**
     * No setter exists for the cabin model. CabinDialogClickListener throws when this returns
     * null, so it must be non-null before the cabin field is clicked.
     */
    FragmentCallbacks getCabinModel();

    /**
     * ScreenDismisser resets the search through this list.
     */
    RouteSearchPresenter getRecentSearchList();

    FieldSelector getDestinationField();

    NestedScrollView getScrollView();

    TextView getSubtitleText();

    ToggleView getPrimaryToggle();

    ToggleView getSecondaryToggle();

    CalendarDialog getCalendarDialog();

    LoadingOverlay getFormState();

    RecentSearchDialog getSuggestionList();

    FrameLayout getFrameContainer();

    DateSelector getDateSelector();

    TextInput getSearchInput();

    PageHeader getPageHeader();

    TabView getTabView();

    /**
     * Setter names do not all match the getter names, so check which field each setter fills
     * before relying on a getter.
     */
    void setTabView(TabView tabView);

    /**
     * This is separate from getSearchInput even though both return a TextInput. Going by name,
     * setOriginInput and setSearchInput are the setters that pair with them.
     */
    TextInput getOriginInput();

    void setFrameContainer(FrameLayout frameLayout);

    void setCoreUtils(CoreUtils coreUtils);

    void setAirportSelector(AirportSelector airportSelector);

    void setSubtitleText(TextView textView);

    void setFormState(LoadingOverlay loadingOverlay);

    void setDateSelector(DateSelector dateSelector);

    void setPageHeader(PageHeader pageHeader);

    void setActionButton(ActionButton actionButton);

    void setTitleText(TextView textView);

    /**
     * This setter has no matching getter in this interface.
     */
    void setRelativeContainer(RelativeLayout relativeLayout);

    void setOriginInput(TextInput textInput);

    void setSecondaryField(FieldSelector fieldSelector);

    void setFieldSelector(FieldSelector fieldSelector);

    void setSearchInput(TextInput textInput);

    void setToggleView(ToggleView toggleView);

    /**
     * This is overloaded by the default setOverlayController(LoadingOverlay) below, which writes
     * to the form state instead. The static type of the argument chooses the overload at compile
     * time.
     */
    void setOverlayController(CalendarDialog calendarDialog);

    void setNestedScroll(NestedScrollView scrollView);

    void setContentLayout(LinearLayout layout);

    void setSuggestionList(RecentSearchDialog recentSearchDialog);

    void setRecentSearchList(RouteSearchPresenter routeSearchPresenter);

    void setSecondaryToggle(ToggleView toggleView);

    void showResultsBar(LinearLayout layout);

    void showFormBar(LinearLayout layout);

    void showHeaderBar(LinearLayout layout);

    // The fragment's own names for the same widgets.
    FrameLayout getFlexDateContainer();

    FieldSelector getPassengerSelector();

    FieldSelector getCabinSelector();

    ActionButton getSearchButton();

    TextInput getPromoCodeInput();

    TextInput getCorporateCodeInput();

    TextView getPassengerTitle();

    TextView getCabinTitle();

    LinearLayout getCabinHolder();

    void setCabinHolder(LinearLayout layout);

    void setCabinSelector(FieldSelector fieldSelector);

    void setCabinTitle(TextView textView);

    void setCorporateCodeInput(TextInput textInput);

    void setFlexDateContainer(FrameLayout frameLayout);

    void setFlexibleDateSwitch(ToggleView toggleView);

    void setMainContainer(RelativeLayout relativeLayout);

    void setPassengerHolder(LinearLayout layout);

    void setPassengerSelector(FieldSelector fieldSelector);

    void setPassengerTitle(TextView textView);

    void setPayWithMilesSwitch(ToggleView toggleView);

    void setPromoCodeInput(TextInput textInput);

    void setRecentSearchDialog(RecentSearchDialog recentSearchDialog);

    void setScrollView(NestedScrollView scrollView);

    void setScrollViewContainer(LinearLayout layout);

    void setSearchButton(ActionButton actionButton);

    void setSearchStateHandler(RouteSearchPresenter routeSearchPresenter);

    void setSelectorContainer(LinearLayout layout);

    // The names the presenter reads.
    default ToggleView getFlexDatesCheckBox() {
        // This alias returns whatever the implementation gives as the primary toggle. No setter
        // here is named for the primary toggle, so the implementation decides which field backs
        // it.
        return getPrimaryToggle();
    }

    default FragmentCallbacks getFragmentCallbacks() {
        // This forwards to getCabinModel, so it returns null whenever that does. Nothing in this
        // interface sets either one.
        return getCabinModel();
    }

    default RecentSearchDialog getRecentSearchDialog() {
        // This reads the suggestion list. Whether setRecentSearchDialog also affects what comes
        // back here depends on whether the implementation backs both names with the same field.
        return getSuggestionList();
    }

    default LoadingOverlay getOverlayController() {
        // This pairs with the setter below. A loading overlay passed to setOverlayController comes
        // back here only if the implementation's setFormState and getFormState share storage.
        return getFormState();
    }

    default void setOverlayController(LoadingOverlay loadingOverlay) {
        // This goes to setFormState and leaves the calendar dialog untouched.
        setFormState(loadingOverlay);
    }

    default FrameLayout getFlexDatesContainer() {
        // This differs from getFlexDateContainer by one letter. That one is implemented on its
        // own, while this one forwards to getFrameContainer, so the two can return different
        // objects.
        return getFrameContainer();
    }

    default LinearLayout getSecondaryField() {
        // This shares a name with setSecondaryField, but it returns the LinearLayout from
        // getLinearContainer. It does not return the FieldSelector that setSecondaryField takes.
        return getLinearContainer();
    }

    default void setCalendarDialog(CalendarDialog calendarDialog) {
        // The argument's static type is CalendarDialog, so this call resolves to the abstract
        // overload declared above and not to the LoadingOverlay default. As a result it never
        // writes to the form state.
        setOverlayController(calendarDialog);
    }
}
