/*
 * Static entry points that pass their arguments unchanged to CoroutineBuilders: one runs a suspend
 * block in a context, and two launch a job in a scope.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CoroutinesKt {
    public static final <T> Object withCoroutine(CoroutineContext receiver, SuspendFunction<? super Scope, ? super Continuation<? super T>, ? extends Object> suspendFunction, Continuation<? super T> completion) {
        return CoroutineBuilders.withCoroutine(receiver, suspendFunction, completion);
    }

    /**
     * This follows the Kotlin default-argument convention, in which the mask's bits mark the
     * arguments the caller left out so the callee fills in their defaults.
     */
    public static JobHandle launch$default(Scope scope, CoroutineContext receiver, StartMode start, SuspendFunction suspendFunction, int mask, Object marker) {
        return CoroutineBuilders.launch$default(scope, receiver, start, suspendFunction, mask, marker);
    }

    public static final JobHandle launch(Scope receiver, CoroutineContext context, StartMode start, SuspendFunction<? super Scope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return CoroutineBuilders.launch(receiver, context, start, block);
    }
}
