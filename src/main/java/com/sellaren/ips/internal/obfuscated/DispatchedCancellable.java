/*
 * Coroutine wrapper that forwards its completion to the continuation uCont in the resume mode it
 * is given. A FailedResult is resumed as an exception, with its stack trace recovered against
 * uCont except in mode 4; any other state is resumed as a value. It reports uCont as its caller
 * frame and has no stack trace element.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public class DispatchedCancellable<T> extends AbstractCoroutine<T> implements CallerFrame {
   public final Continuation<T> uCont;

   public DispatchedCancellable(CoroutineContext context, Continuation<? super T> uCont) {
      super(context, true);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(uCont, "uCont");
      this.uCont = (Continuation<T>) uCont;
   }

   @Override
   protected boolean shouldRecover() {
      return false;
   }

   @Override
   protected void completeResume(Object state, int mode) {
      if (state instanceof FailedResult) {
         Throwable cause = ((FailedResult) state).cause;
         // Mode 4 resumes with the original exception, every other mode recovers its stack trace first
         Throwable exception = mode != 4 ? StackTraceRecovery.recoverStackTrace(cause, uCont) : cause;
         DispatchHelper.resumeWithExceptionMode(uCont, exception, mode);
      } else {
         DispatchHelper.resumeMode(uCont, state, mode);
      }
   }

   @Override
   public int getResumeMode() {
      return 2;
   }

   @Override
   public final CallerFrame getCallerFrame() {
      // Casts uCont, so a uCont that is not a CallerFrame throws ClassCastException.
      return (CallerFrame) uCont;
   }

   @Override
   public final StackTraceElement getStackTraceElement() {
      return null;
   }
}
