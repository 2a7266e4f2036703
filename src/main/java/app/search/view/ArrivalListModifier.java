/*
 * Kotlin function reference of arity two, bound to a SearchPagePresenter. Invoking it forwards
 * both untyped arguments to the presenter's static modifyArrivalList and returns Unit. getName,
 * getOwner and getSignature describe that target to Kotlin reflection.
 */
package app.search.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class ArrivalListModifier extends FunctionReference implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object o, Object o1) {
        // The result of modifyArrivalList2 is void, so Unit is returned to satisfy Function2.
        modifyArrivalList2(o, o1);
        return Unit.INSTANCE;
    }

    public final void modifyArrivalList2(Object p1, Object p2) {
        // Through the companion entry point, as setAirportPairListeners is private.
        SearchPagePresenter.modifyArrivalList((SearchPagePresenter) receiver, p1, p2);
    }

    ArrivalListModifier(SearchPagePresenter o) {
        // Arity 2 plus the presenter as bound receiver; modifyArrivalList2 casts that receiver
        // back to SearchPagePresenter.
        super(2, o);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "modifyArrivalList";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        // JVM descriptor form: two Object parameters and a void return.
        return "modifyArrivalList(Ljava/lang/Object;Ljava/lang/Object;)V";
    }
}
