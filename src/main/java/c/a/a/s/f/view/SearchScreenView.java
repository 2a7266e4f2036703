package c.a.a.s.f.view;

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

    LinearLayout getSecondaryField();

    TextView getHeaderText();

    FieldSelector getOriginField();

    /**
     * No setter exists for the fragment callbacks. The dialogs are opened only when this returns
     * non-null; the recent-search dialog needs it set before the recent-search icon is clicked.
     */
    FragmentCallbacks getFragmentCallbacks();

    /**
     * ScreenDismisser resets the search through this list.
     */
    RouteSearchPresenter getRecentSearchList();

    FieldSelector getDestinationField();

    NestedScrollView getScrollView();

    TextView getSubtitleText();

    ToggleView getFlexDatesCheckBox();

    ToggleView getSecondaryToggle();

    CalendarDialog getCalendarDialog();

    LoadingOverlay getOverlayController();

    RecentSearchDialog getRecentSearchDialog();

    FrameLayout getFlexDatesContainer();

    DateSelector getDateSelector();

    TextInput getPromoCodeInput();

    PageHeader getPageHeader();

    TabView getTabView();

    /**
     * The setters below fill the view's fields; setter names follow the fields, not the getters.
     */
    void setTabView(TabView tabView);

    TextInput getCorporateCodeInput();

    void setFlexDateContainer(FrameLayout frameLayout);

    void setCoreUtils(CoreUtils coreUtils);

    void setAirportSelector(AirportSelector airportSelector);

    void setPassengerTitle(TextView textView);

    void setOverlayController(LoadingOverlay loadingOverlay);

    void setDateSelector(DateSelector dateSelector);

    void setPageHeader(PageHeader pageHeader);

    void setSearchButton(ActionButton actionButton);

    void setCabinTitle(TextView textView);

    /**
     * This setter has no matching getter in this interface.
     */
    void setMainContainer(RelativeLayout relativeLayout);

    void setCorporateCodeInput(TextInput textInput);

    void setCabinSelector(FieldSelector fieldSelector);

    void setPassengerSelector(FieldSelector fieldSelector);

    void setPromoCodeInput(TextInput textInput);

    void setFlexibleDateSwitch(ToggleView toggleView);

    void setCalendarDialog(CalendarDialog calendarDialog);

    void setScrollView(NestedScrollView scrollView);

    void setCabinHolder(LinearLayout layout);

    void setRecentSearchDialog(RecentSearchDialog recentSearchDialog);

    void setSearchStateHandler(RouteSearchPresenter routeSearchPresenter);

    void setPayWithMilesSwitch(ToggleView toggleView);

    void setScrollViewContainer(LinearLayout layout);

    void setSelectorContainer(LinearLayout layout);

    void setPassengerHolder(LinearLayout layout);
}
