/*
 * Exercises reusable widgets on Robolectric: a tab bar bound to a view pager, a calendar dialog, a
 * searchable place picker, a bounded counter and a bottom navigation bar. Every test gets a new
 * FragmentActivity holding a headless ResultFragment. The dialogs use that fragment as their
 * target, so the result they send through onActivityResult can be checked field by field. idle
 * moves the main looper's clock forward so delayed work and animations finish. day gives midnight
 * of a chosen day in one fixed month, so picked dates compare as exact longs.
 */
package com.dalrotia.mdp.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.calendar.view.CalendarDialog;
import app.core.common.data.model.button.CustomButton;
import app.core.navigation.FragmentCallbacks;
import app.res.ViewIds;

import com.dalrotia.mdp.uikit.autocomplete.AutocompleteDialog;
import com.example.app.reduxAppStore.models.search.AirportItem;
import com.dalrotia.mdp.uikit.counterview.CounterView;
import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import com.dalrotia.mdp.uikit.tabview.TabView;
import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout;
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import shared.app.core.data.model.tab.TabViewObject;

/** The rules the screens rest on: tabs and their indicator, date picking, the place picker, counters, the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiKitTest {
    private FragmentActivity activity;
    /**
     * Target for dialog results; its fields stay at 0 and null until a dialog delivers something.
     */
    private ResultFragment target;

    /** Records the result a dialog hands its target fragment. */
    public static class ResultFragment extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        target = new ResultFragment();
        // Added with a tag but no container, so it has no view and serves only as the dialogs'
        // target.
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
    }

    private void idle(long millis) {
        // idleFor advances the looper clock as well as running due tasks, so posts delayed within
        // the window also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long day(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including time of day and milliseconds, so two calls for the
        // same day give equal values.
        calendar.clear();
        calendar.set(2030, Calendar.MARCH, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    @Test
    public void tabsFollowThePagerAndTheIndicatorSitsUnderTheSelectedTab() {
        TabViewPager pager = new TabViewPager(activity, null);
        // The pager's own child tab view and view pager are handed back to it before the fragments
        // are set up.
        pager.setTabView((TabView) pager.findViewById(ViewIds.tabview));
        pager.setViewPager(pager.findViewById(ViewIds.viewpager));
        activity.setContentView(pager);
        pager.setupWithFragments(activity.getSupportFragmentManager(), Arrays.asList(new Fragment(), new Fragment()), Arrays.asList("Upcoming", "Past"));
        // A second setup of the tabs replaces the first, so a pick is still reported once.
        ArrayList<TabViewObject> again = new ArrayList<>();
        // The titles repeat the first setup; the later tab count of 2 shows the second setup
        // replaced the tabs instead of adding to them.
        for (String title : Arrays.asList("Upcoming", "Past")) again.add(new TabViewObject(null, title, 1, null));
        pager.getTabView().setup(again);
        List<TabViewObject> picked = new ArrayList<>();
        // The listener returns Unit.INSTANCE because it implements a Kotlin function type from
        // Java.
        pager.getTabView().setOnTabSelected(tab -> {
            picked.add(tab);
            return Unit.INSTANCE;
        });
        // Exact 480 by 800 measure and layout give the tabs real bounds for the indicator
        // positions to be compared against.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        idle(10);

        CustomTabLayout tabs = pager.getTabView().getTabLayout();
        CustomTabLayout.TabIndicator strip = (CustomTabLayout.TabIndicator) tabs.getChildAt(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        // With the first tab selected, the indicator's right edge equals the first tab view's
        // right edge inside the strip.
        assertEquals(strip.getChildAt(0).getRight(), strip.getIndicatorRight());

        View pastTab = tabs.getTabAt(1).getCustomView();
        assertEquals("Past", ((TextView) pastTab.findViewById(ViewIds.tabTitle)).getText().toString());
        pastTab.performClick();
        // A full second of looper time lets the page change and the indicator's movement settle
        // before positions are read.
        idle(1000);
        assertEquals(1, pager.getViewPager().getCurrentItem());
        assertEquals(1, picked.size());
        assertEquals("Past", picked.get(0).getTitle());
        assertTrue(pastTab.isSelected());
        // After the pick, the indicator spans exactly the Past tab, left edge to right edge.
        assertEquals(pastTab.getLeft(), strip.getIndicatorLeft());
        assertEquals(pastTab.getRight(), strip.getIndicatorRight());

        // Moving the pager directly, without a tab click, must still select tab 0 and slide the
        // indicator back to 0.
        pager.getViewPager().setCurrentItem(0);
        idle(1000);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, strip.getIndicatorLeft());
    }

    private CalendarDialog showCalendar(String pickerMode) {
        // The mode string chooses range (R) or one-way (O) picking; day 3 and day 20 are the two
        // Date arguments, and the tests also pick days outside them.
        CalendarDialog dialog = CalendarDialog.factory("Dates", 0L, 0L, pickerMode, new Date(day(3)), new Date(day(20)), new FragmentCallbacks() {}, false);
        // Request code 3 is what the range test later reads back from the target.
        dialog.setTargetFragment(target, 3);
        dialog.show(activity.getSupportFragmentManager(), "calendar");
        idle(10);
        return dialog;
    }

    @Test
    public void aRangeIsDepartureThenAReturnNotBeforeIt() {
        CalendarDialog dialog = showCalendar("R");
        // Picking 10 and then 5: the earlier day replaces the departure, and the return stays 0,
        // meaning none yet.
        dialog.pickDay(day(10));
        dialog.pickDay(day(5));
        assertEquals(day(5), dialog.getFromDate());
        assertEquals(0L, dialog.getToDate());
        // With no return chosen, done delivers nothing, so target.data is still null.
        dialog.done();
        assertNull(target.data);

        dialog.pickDay(day(25));
        // The result ends as 5 to 12: the pick of 12 is not before the departure of 5, so it
        // becomes the return.
        dialog.pickDay(day(12));
        dialog.done();
        assertEquals(3, target.requestCode);
        assertEquals(Activity.RESULT_OK, target.resultCode);
        assertEquals(day(5), target.data.getLongExtra("FROM_DATE", -1));
        assertEquals(day(12), target.data.getLongExtra("TO_DATE", -1));
    }

    @Test
    public void aOneWayDateComesBackAsBothEnds() {
        CalendarDialog dialog = showCalendar("O");
        // Day 2 alone leaves the one-way dialog incomplete. After picks of 7 and 9, the last one,
        // 9, comes back as both FROM_DATE and TO_DATE.
        dialog.pickDay(day(2));
        assertFalse(dialog.isComplete());
        dialog.pickDay(day(7));
        dialog.pickDay(day(9));
        dialog.done();
        assertEquals(day(9), target.data.getLongExtra("FROM_DATE", -1));
        assertEquals(day(9), target.data.getLongExtra("TO_DATE", -1));
    }

    @Test
    public void thePlacePickerFiltersByCodeOrNameAndReturnsCodeHashName() {
        // Items sit under an array key, each with a code and a name.
        String airports = "{\"array\":[{\"code\":\"PAR\",\"name\":\"Paris\"},{\"code\":\"LON\",\"name\":\"London\"},{\"code\":\"NCE\",\"name\":\"Nice\"}]}";
        AutocompleteDialog dialog = AutocompleteDialog.factory(airports, null, "AutoComplete", "From", "City or airport", "No match", "Try another name", true, false, false, false);
        dialog.setTargetFragment(target, 4);
        dialog.show(activity.getSupportFragmentManager(), "autoComplete");
        idle(10);
        View root = dialog.requireView();
        EditText search = root.findViewById(ViewIds.search_box);
        ListView list = root.findViewById(ViewIds.airport_list);
        assertEquals(3, list.getAdapter().getCount());

        // zz matches nothing, so the list is hidden and the empty-state view shown in its place.
        search.setText("zz");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.autocomplete_empty).getVisibility());
        // pa matches only the PAR, Paris item, so matching ignores case.
        search.setText("pa");
        assertEquals(1, list.getAdapter().getCount());
        // on appears only in the London item, in its name and, ignoring case, in its code.
        search.setText("on");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Position 0 of the filtered list is London. The click sends code#name under request code
        // 4 and dismisses the dialog.
        list.performItemClick(null, 0, 0);
        idle(10);
        assertEquals(4, target.requestCode);
        assertEquals("LON#London", target.data.getStringExtra("airport"));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void thePlacePickerReadsKeyedListsAndListElements() {
        // A top-level object is read key by key: a string value gives the key as code and the
        // value as name, an object value gives its own code and name, in JSON order.
        List<AutocompleteDialog.AutocompleteItem> keyed = AutocompleteDialog.parseItems("{\"fr\":\"French\",\"NCE\":{\"code\":\"NCE\",\"name\":\"Nice\",\"destinations\":[]}}", null);
        assertEquals("fr#French", keyed.get(0).getCode() + "#" + keyed.get(0).getName());
        assertEquals("NCE#Nice", keyed.get(1).getCode() + "#" + keyed.get(1).getName());
        // With an empty JSON string the list is read instead: an element may be a JSON array
        // string or an AirportItem, and items follow list order.
        List<AutocompleteDialog.AutocompleteItem> fromList = AutocompleteDialog.parseItems("", Arrays.asList("[{\"code\":\"LON\",\"name\":\"London\"}]", new AirportItem("Paris", "PAR", null, null, null)));
        assertEquals("LON", fromList.get(0).getCode());
        assertEquals("PAR#Paris", fromList.get(1).getCode() + "#" + fromList.get(1).getName());
    }

    @Test
    public void theCounterStaysWithinItsLimits() {
        CounterView counter = new CounterView(activity, null);
        // refresh applies the new maximum before any click. The listener is set afterwards, so the
        // setup reports no change.
        counter.setMaxValue(2);
        counter.refresh();
        List<String> changes = new ArrayList<>();
        counter.setOnCounterChange((value, step) -> {
            changes.add(value + "/" + step);
            return Unit.INSTANCE;
        });
        assertFalse(counter.getMinusButtonView().isEnabled());
        // At 0 the minus button is disabled, so this click reports nothing. Of the three plus
        // clicks only two count, because 2 is the maximum.
        counter.getMinusButtonView().performClick();
        for (int i = 0; i < 3; i++) {
            counter.getPlusButtonView().performClick();
        }
        assertEquals(2, counter.getCounterValue());
        assertEquals("2", counter.getCounterTextView().getText().toString());
        assertFalse(counter.getPlusButtonView().isEnabled());
        // Each entry is value/step: 0 to 1 gives 1/1, 1 to 2 gives 2/1, and the blocked clicks add
        // nothing.
        assertEquals(Arrays.asList("1/1", "2/1"), changes);

        counter.setCounterValue(1);
        // Index 2 belongs to this call, so setCounterValue reported nothing. notifyCounterChange
        // reports the current value with the given step and leaves the value at 1.
        counter.notifyCounterChange(-1);
        assertEquals(1, counter.getCounterValue());
        assertEquals("1/-1", changes.get(2));
    }

    @Test
    public void theBottomBarChecksTheTappedTabAndFindsMore() {
        BottomNavigationComponent bar = new BottomNavigationComponent(activity, null);
        CustomButton home = new CustomButton("1", 0, "HOME", "Home", "HOME", null, 0, null);
        CustomButton trips = new CustomButton("2", 1, "RETRIEVE", "Trips", "RETRIEVE", null, 0, null);
        CustomButton more = new CustomButton("3", 2, "MORE", "More", "MORE", null, 0, null);
        // Tabs are passed as home, more, trips, and the bar's children follow that list order, so
        // child 2 is trips whatever its own order field says.
        BottomNavigationComponent.setTabs$default(bar, Arrays.asList(home, more, trips), null, 2, null);
        List<CustomButton> clicked = new ArrayList<>();
        bar.setBottomTabListener(button -> {
            clicked.add(button);
            return Unit.INSTANCE;
        });
        // Before any tap the first tab is checked.
        assertEquals(0, bar.getCheckedIndex());

        bar.getChildAt(2).performClick();
        assertEquals(trips, clicked.get(0));
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        // selectMoreTab checks the MORE button, which is index 1 in the list given.
        bar.selectMoreTab();
        assertEquals(1, bar.getCheckedIndex());
        // The first tab keeps an icon drawable after the selection has moved away from it.
        assertNotNull(((android.widget.ImageView) bar.getChildAt(0).findViewById(R.id.bottom_nav_icon)).getDrawable());
    }
}
