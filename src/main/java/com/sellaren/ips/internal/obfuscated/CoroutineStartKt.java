/*
 * Starts a suspend block with a receiver. It creates the coroutine unintercepted, passes it
 * through CoroutineIntrinsics.intercepted, then resumes it with Unit via
 * CancellableResume.resumeCancellable. Anything thrown during these steps is wrapped as a failure
 * and handed to completion.resumeWith instead of escaping to the caller.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutineCancellable(SuspendFunction<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(block, "$this$startCoroutineCancellable");
        Intrinsics.checkNotNullParameter(completion, "completion");

        try {
            CancellableResume.resumeCancellable(
                    CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(block, receiver, completion)),
                    Unit.INSTANCE);
        } catch (Throwable e) {
            completion.resumeWith(Outcome.wrap(OutcomeFailures.createFailure(e)));
        }

    }
}
