/*
 * Wraps a Transform as a one-argument function that calls it and then returns Unit, discarding
 * whatever the wrapped action returned.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ListenerCallback extends Lambda implements Transform {
    final Transform action;

    ListenerCallback(Transform transform) {
        // The argument 1 is the arity passed to the Lambda base class.
        super(1);
        this.action = transform;
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object invoke(Object obj) {
        callAction(obj);
        return Unit.INSTANCE;
    }

    public final void callAction(Object obj) {
        ListenerCallback.this.action.invoke(obj);
    }
}
