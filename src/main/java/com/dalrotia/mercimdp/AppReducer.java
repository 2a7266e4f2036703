/*
 * Adapts the appReducer function to Function2 so that the rekotlin Store can use it as one shared
 * instance. invoke rejects a null action and passes both arguments through unchanged, so a null
 * state reaches appReducer as it is. The name, owner and signature methods describe the wrapped
 * function for Kotlin reflection.
 */
package com.dalrotia.mercimdp;

import com.dalrotia.mdp.appState.reducer.AppReducerKt;
import com.dalrotia.mdp.appState.state.AppState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.rekotlin.Action;

final class AppReducer extends Lambda<AppState> implements Function2<Action, AppState, AppState> {
    public static final AppReducer INSTANCE = new AppReducer();

    @Override // kotlin.jvm.functions.Function2
    public final AppState invoke(Action action, AppState appState) {
        Intrinsics.checkNotNullParameter(action, "p1");
        // The returned state replaces the store's state, so whatever appReducer returns, including
        // a null, becomes the new state.
        return AppReducerKt.appReducer(action, appState);
    }

    AppReducer() {
        // The 2 is the arity, matching the two arguments that invoke takes.
        super(2);
    }

    /**
     * The name, owner and signature of the appReducer function this wrapper calls (javac rejects a
     * FunctionReference subclass that also implements the generic Function2).
     */
    public final String getName() {
        return "appReducer";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(AppReducerKt.class, "app_beRelease");
    }

    public final String getSignature() {
        return "appReducer(Lorg/rekotlin/Action;Lcom/dalrotia/mdp/appState/state/AppState;)Lcom/dalrotia/mdp/appState/state/AppState;";
    }
}
