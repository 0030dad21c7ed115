/*
 * Runs a suspend block on the calling thread without dispatching. startUndispatchedOrReturn uses
 * the coroutine as the continuation and returns the block's value or the suspended marker,
 * rethrowing failures. startCoroutineUndispatched installs the completion's thread context while
 * the block runs, then delivers any immediate result or failure to the completion.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class UndispatchedKt {
    public static final <T, R> Object startUndispatchedOrReturn(AbstractCoroutine<? super T> coroutine, R receiver, SuspendFunction<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(coroutine, "$this$startUndispatchedOrReturn");
        Intrinsics.checkNotNullParameter(block, "block");
        coroutine.ensureActive();

        Object result;
        try {
            Continuation continuation = (Continuation) coroutine;
            result = ((SuspendFunction) Validation.checkArity(block, 2)).invoke(receiver, continuation);
        } catch (Throwable e) {
            // A throw from the block becomes a completion state and is handled below like any
            // other result.
            result = new FailedResult(e, false, 2, null);
        }

        // Either a suspended block or a result refused by makeCompletingOnce returns the suspended
        // marker.
        if (result == CoroutineIntrinsics.getCoroutineSuspended() || !coroutine.makeCompletingOnce(result, 4)) {
            return CoroutineIntrinsics.getCoroutineSuspended();
        } else {
            Object state = coroutine.getState();
            if (state instanceof FailedResult) {
                // A failed state is rethrown here after tryRecover.
                throw sneakyThrow(ExceptionRecoveryKt.tryRecover(coroutine, ((FailedResult) state).cause));
            } else {
                return CompletionStates.unbox(state);
            }
        }
    }

    public static final <R, T> void startCoroutineUndispatched(SuspendFunction<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(block, "$this$startCoroutineUndispatched");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation probeCompletion = CoroutineProbes.probeCoroutineCreated(completion);

        Object result;
        try {
            CoroutineContext context = completion.getContext();
            // The finally below restores the previous thread context even when the block throws.
            Object oldValue = ThreadContextSupport.updateThreadContext(context, null);
            try {
                result = ((SuspendFunction) Validation.checkArity(block, 2)).invoke(receiver, probeCompletion);
            } finally {
                ThreadContextSupport.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable e) {
            result = OutcomeFailures.createFailure(e);
            // A throw before suspending is delivered to the completion here, and the method
            // returns without rethrowing.
            probeCompletion.resumeWith(Outcome.wrap(result));
            return;
        }

        // When the block returned the suspended marker, nothing is delivered here.
        if (result != CoroutineIntrinsics.getCoroutineSuspended()) {
            probeCompletion.resumeWith(Outcome.wrap(result));
        }
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The method always throws; its return type exists only so callers can write throw
        // sneakyThrow(...).
        throw (E) thrown;
    }
}
