/*
 * Kotlin function reference of arity one, bound to a SearchPagePresenter. invoke casts its
 * argument to RecentSearchResult, rejects null, then passes it to the presenter's static
 * updateRecentSearchUI and returns Unit. getName, getOwner and getSignature supply reflection
 * metadata for that target.
 */
package app.search.view;

import app.home.state.RecentSearchResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class RecentSearchUpdater extends FunctionReference implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object o) {
        updateRecentSearch((RecentSearchResult) o);
        return Unit.INSTANCE;
    }

    public final void updateRecentSearch(RecentSearchResult p1) {
        // A null result throws here, so updateRecentSearchUI never receives null.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        SearchPagePresenter.updateRecentSearchUI((SearchPagePresenter) receiver, p1);
    }

    RecentSearchUpdater(SearchPagePresenter o) {
        // Arity 1 with the presenter as the bound receiver read back in updateRecentSearch.
        super(1, o);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "updateRecentSearchUI";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "updateRecentSearchUI(Lcom/dalrotia/mdp/reduxAppStore/store/states/RecentSearchType;)V";
    }
}
