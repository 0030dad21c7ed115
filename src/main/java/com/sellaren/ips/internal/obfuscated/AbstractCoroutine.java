/*
 * Base for a coroutine that is at once its own continuation, job and scope, and whose context is
 * the parent context plus itself. startWith first attaches to the parent's job, then has the
 * StartMode run the block with this object as the continuation. Each resumeWith result becomes a
 * state that is handed to completeOnce along with getResumeMode. onResumed then sends a
 * FailedResult to onCancel and any other value to onCompleted; both are empty hooks for
 * subclasses.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class AbstractCoroutine<T> extends JobBase implements Continuation<T>, Scope, JobHandle {
  private final CoroutineContext context;
  protected final CoroutineContext parentContext;

  @Override
  public final CoroutineContext getContext() {
    return this.context;
  }

  public final <R> void startWith(StartMode start, R receiver, SuspendFunction<? super R, ? super Continuation<? super T>, ? extends Object> block) {
    Intrinsics.checkNotNullParameter(start, "start");
    Intrinsics.checkNotNullParameter(block, "block");
    // This runs before the block starts, so the parent's job is attached first; a parent context
    // without a JobHandle entry yields null here.
    this.ensureActive();
    start.invoke(block, receiver, (Continuation) this);
  }

  protected void onCompleted(T value) {
  }

  @Override
  public final void handleException(Throwable exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    ExceptionHandling.handleCoroutineException(this.context, exception);
  }

  protected void onCancel(Throwable cause, boolean handled) {
    Intrinsics.checkNotNullParameter(cause, "cause");
  }

  @Override
  public CoroutineContext getCoroutineContext() {
    return this.context;
  }

  @Override
  protected final void onResumed(Object value) {
    if(value instanceof FailedResult) {
      FailedResult failed = (FailedResult)value;
      this.onCancel(failed.cause, failed.isHandled());
    } else {
      this.onCompleted((T) value);
    }

  }

  @Override
  public final void resumeWith(Object result) {
    this.completeOnce(CompletionStates.toState(result), this.getResumeMode());
  }

  @Override
  public boolean isActive() {
    return super.isActive();
  }

  @Override
  public final void cancelInternal() {
    this.onStart();
  }

  public final void ensureActive() {
    this.initParentJob((JobHandle) this.parentContext.get((CoroutineContext.Key) JobHandle.KEY));
  }

  /**
   * Mode 0 is passed to completeOnce on every resumeWith unless a subclass overrides this.
   */
  public int getResumeMode() {
    return 0;
  }

  protected void onStart() {
  }

  @Override
  public String stateString() {
    String name = CoroutineNames.nameOf(this.context);
    // A context named "load" gives "\"load\":" followed by the base state string; without a name,
    // only the base string is returned.
    return name != null?'"' + name + "\":" + super.stateString():super.stateString();
  }

  public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob) {
    super(initParentJob);
    this.parentContext = parentContext;
    this.context = this.parentContext.plus((CoroutineContext)this);
  }
}
