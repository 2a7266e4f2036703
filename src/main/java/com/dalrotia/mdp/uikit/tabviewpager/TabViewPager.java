/*
 * Combines a TabView strip with a ViewPager in one vertical-capable LinearLayout. The constructor
 * inflates the layout, and onFinishInflate stores the two child views. setupWithFragments then
 * builds a fragment adapter for the pager and, when tabs are shown, links the tab strip to the
 * pager and builds one tab per title. Setup must come after inflation finishes, or the unset
 * fields make it throw.
 */
package com.dalrotia.mdp.uikit.tabviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.res.LayoutResources;
import app.res.ViewIds;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import shared.app.core.data.model.tab.TabViewObject;

import com.dalrotia.mdp.uikit.tabview.TabView;
import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TabViewPager extends LinearLayout {
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it, which may be
     * null.
     */
    private HashMap viewCache;
    /**
     * Both fields stay null until onFinishInflate runs, and their getters throw an
     * uninitialized-property exception before then.
     */
    public TabView tabView;
    public ViewPager viewPager;

    public TabViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
        // Attaching to this makes the tab view and pager children of this layout, so
        // onFinishInflate can find them by id.
        from.inflate(LayoutResources.tab_viewpager, this, true);
    }

    // Bit 8 of mask means showTabs was left out and defaults to true
    public static void setupWithFragmentsDefault(TabViewPager pager, FragmentManager childFragmentManager, List fragmentList, List titles, boolean showTabs, int mask, Object marker) {
        // With mask 8 the tabs show whatever showTabs holds; with mask 0 the given showTabs is
        // used. marker is not read.
        pager.setupWithFragments(childFragmentManager, fragmentList, titles, (mask & 8) != 0 ? true : showTabs);
    }

    public final TabView getTabView() {
        TabView current = this.tabView;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tabView");
        throw null;
    }

    public final ViewPager getViewPager() {
        ViewPager current = this.viewPager;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    @Override
    protected void onFinishInflate() {
        // The children were inflated in the constructor, so the id lookups below find them.
        super.onFinishInflate();
        View view = findCachedView(ViewIds.tabview);
        Intrinsics.checkExpressionValueIsNotNull(view, "tabview");
        this.tabView = (TabView) view;
        View view2 = findCachedView(ViewIds.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(view2, "viewpager");
        this.viewPager = (ViewPager) view2;
    }

    public final void setTabView(TabView tabView) {
        Intrinsics.checkParameterIsNotNull(tabView, "<set-?>");
        this.tabView = tabView;
    }

    public final void setViewPager(ViewPager viewPager) {
        Intrinsics.checkParameterIsNotNull(viewPager, "<set-?>");
        this.viewPager = viewPager;
    }

    // Kotlin callers leave showTabs out: the tabs show
    public final void setupWithFragments(FragmentManager childFragmentManager, List<? extends Fragment> fragmentList, List<String> titles) {
        setupWithFragments(childFragmentManager, fragmentList, titles, true);
    }

    public final void setupWithFragments(FragmentManager childFragmentManager, List<? extends Fragment> fragmentList, List<String> titles, boolean showTabs) {
        Intrinsics.checkParameterIsNotNull(childFragmentManager, "childFragmentManager");
        Intrinsics.checkParameterIsNotNull(fragmentList, "fragmentList");
        Intrinsics.checkParameterIsNotNull(titles, "titles");
        // The pager gets its adapter before the tab strip is linked to it, so the link sees the
        // fragments.
        setFragments(childFragmentManager, fragmentList);
        TabView visibleTabView = this.tabView;
        if (visibleTabView != null) {
            // Hidden tabs are GONE, so they take no space in the layout.
            visibleTabView.setVisibility(showTabs ? View.VISIBLE : View.GONE);
            // When tabs are hidden the pager still gets its fragments, but the strip is neither
            // linked nor filled.
            if (showTabs) {
                TabView linkedTabView = this.tabView;
                if (linkedTabView != null) {
                    CustomTabLayout tabLayout = linkedTabView.getTabLayout();
                    ViewPager pager = this.viewPager;
                    if (pager != null) {
                        CustomTabLayout.setupWithViewPager(tabLayout, pager, false, 2, null);
                        ArrayList arrayList = new ArrayList();
                        // Builds one tab model per title, in title order; the titles count is not
                        // compared with the fragment count.
                        for (String str : titles) {
                            arrayList.add(new TabViewObject(null, str, 1, null));
                        }
                        TabView targetTabView = this.tabView;
                        if (targetTabView != null) {
                            // Runs after the strip is linked to the pager.
                            targetTabView.setup(arrayList);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tabView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tabView");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tabView");
            throw null;
        }
    }

    /**
     * Builds a new adapter on each call, so a second setup replaces the earlier fragments instead
     * of adding to them.
     */
    private final void setFragments(FragmentManager manager, List<? extends Fragment> list) {
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(manager);
        int index = 0;
        for (Fragment fragment : list) {
            int nextIndex = index + 1;
            // Stops with an overflow error if the running index wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Reads by index, so the fragment added is the same one the loop is visiting, and list
            // order becomes page order.
            fragmentListAdapter.addFragment(list.get(index));
            index = nextIndex;
        }
        ViewPager pager = this.viewPager;
        if (pager != null) {
            // The adapter is filled before it is set, so the pager sees its full page count from
            // the start.
            pager.setAdapter(fragmentListAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    public View findCachedView(int i) {
        // The cache is built on the first lookup, which happens in onFinishInflate.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss, and also a cached null, falls back to findViewById and stores the result, so an
        // id with no view is searched again on each call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Keeps fragments in insertion order. getCount() returns their count. getItem(i) returns the fragment at i
     * and throws IndexOutOfBoundsException for i outside 0..count-1.
     */
    public final class FragmentListAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public FragmentListAdapter(FragmentManager manager) {
            super(manager);
            Intrinsics.checkParameterIsNotNull(manager, "manager");
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            ArrayList<Fragment> arrayList = this.fragments;
            // arrayList.get(i) runs first, so an out-of-range index throws before the null check
            // does.
            Intrinsics.checkExpressionValueIsNotNull((Object) arrayList.get(i), "fragmentList[position]");
            return arrayList.get(i);
        }

        public final void addFragment(Fragment fragment) {
            // Rejects a null fragment; setFragments calls this only before the adapter is handed
            // to the pager.
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            this.fragments.add(fragment);
        }
    }
}
