/*
 * Recovers an exception's stack trace against the coroutine's uCont when the coroutine is a
 * DispatchedCancellable. Any other coroutine gets the exception back unchanged.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ExceptionRecoveryKt {
   public static final Throwable tryRecover(AbstractCoroutine<?> coroutine, Throwable exception) {
      Intrinsics.checkNotNullParameter(coroutine, "$this$tryRecover");
      Intrinsics.checkNotNullParameter(exception, "exception");
      // Any other coroutine type yields null here, which skips recovery below.
      DispatchedCancellable dispatchedCancellable = (DispatchedCancellable) (!(coroutine instanceof DispatchedCancellable) ? null : coroutine);
      if (dispatchedCancellable != null) {
         Continuation continuation = dispatchedCancellable.uCont;
         if (continuation != null) {
            return StackTraceRecovery.recoverStackTrace(exception, continuation);
         }
      }

      return exception;
   }
}
