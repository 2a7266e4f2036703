/*
 * On a tap on a recent-search card, this records an impression through the holder's adapter. If
 * the host activity is still reachable through its weak reference, it then dispatches a navigation
 * event to the search page. The event carries the activity's simple class name, the reference
 * itself and the stored arguments.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import app.bus.EventBus;
import app.mobile.android.home.redux.actions.NavigateEvent;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

final class SearchCardClickListener implements View.OnClickListener {
    final WeakReference hostActivityRef;
    final Bundle navigationArgs;
    final RecentSearchAdapter.RecentSearchViewHolder searchViewHolder;

    SearchCardClickListener(RecentSearchAdapter.RecentSearchViewHolder recentSearchViewHolder, WeakReference weakReference, Bundle bundle) {
        this.searchViewHolder = recentSearchViewHolder;
        this.hostActivityRef = weakReference;
        this.navigationArgs = bundle;
    }

    @Override
    public final void onClick(View view) {
        this.searchViewHolder.getAdapter().trackImpression();
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.hostActivityRef.get();
        // If the activity has been collected, the impression is still tracked but no navigation
        // occurs.
        if (activity != null) {
            String simpleName = activity.getClass().getSimpleName();
            Intrinsics.checkExpressionValueIsNotNull(simpleName, "it::class.java.simpleName");
            EventBus.getStore().dispatch(new NavigateEvent(simpleName, "SEARCH_PAGE", this.hostActivityRef, this.navigationArgs));
        }
    }
}
