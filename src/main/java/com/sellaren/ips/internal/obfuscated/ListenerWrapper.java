/*
 * One-argument Kotlin Lambda that forwards each listener to the wrapped Transform and always
 * returns Unit.INSTANCE, so the callback fits ListenerSet.forEach.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ListenerWrapper extends Lambda implements Transform {
    final Transform transform;
    public final void invokeListener(Object it) {
        transform.invoke(it);
    }

    @Override
    public Object invoke(Object listener) {
        invokeListener(listener);
        return Unit.INSTANCE;
    }

    ListenerWrapper(Transform forEach) {
        // Passing 1 to the Lambda base class declares the arity of one argument.
        super(1);
        this.transform = forEach;
    }
}
