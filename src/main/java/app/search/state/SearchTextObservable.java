/*
 * One-method contract that registers a Kotlin callback receiving search text strings.
 */
package app.search.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SearchTextObservable {
    void observeSearchText(Function1<? super String, Unit> listener);
}
