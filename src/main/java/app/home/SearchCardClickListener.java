package app.home;

import android.os.Bundle;
import android.view.View;

import app.bus.EventBus;
import com.dalrotia.mdp.appState.state.AppState;
import app.mobile.android.home.redux.actions.NavigateEvent;

import kotlin.jvm.internal.Intrinsics;

import org.rekotlin.Store;

import java.lang.ref.WeakReference;

final class SearchCardClickListener implements View.OnClickListener {
    final WeakReference $activityRef;
    final Bundle $args;
    final RecentSearchAdapter.RecentSearchViewHolder $wrapper;

    SearchCardClickListener(RecentSearchAdapter.RecentSearchViewHolder recentSearchViewHolder, WeakReference weakReference, Bundle bundle) {
        this.$wrapper = recentSearchViewHolder;
        this.$activityRef = weakReference;
        this.$args = bundle;
    }

    @Override
    public final void onClick(View view) {
        // The impression is tracked even when the activity has already gone.
        this.$wrapper.getAdapter().trackImpression();
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.$activityRef.get();
        // The activity is held weakly; once it has been collected, the tap only tracks the
        // impression and navigates nowhere.
        if (activity != null) {
            Store<AppState> bus = EventBus.getStore();
            String simpleName = activity.getClass().getSimpleName();
            Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "it::class.java.simpleName");
            bus.dispatch(new NavigateEvent(simpleName, "SEARCH_PAGE", this.$activityRef, this.$args));
        }
    }
}
