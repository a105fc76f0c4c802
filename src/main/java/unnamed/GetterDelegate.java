/*
 * A property delegate that ignores its owner and property and returns whatever the stored
 * Function0 yields, calling it again on every read. Kotlin intrinsics reject a null argument.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class GetterDelegate {
    public final Function0 getter;

    public GetterDelegate(Function0 getter) {
        Intrinsics.checkParameterIsNotNull(getter, "getter");
        this.getter = getter;
    }

    public Object getValue(Object thisRef, KProperty property) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        return this.getter.invoke();
    }
}
