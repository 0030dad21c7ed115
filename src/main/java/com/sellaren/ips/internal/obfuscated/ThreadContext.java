package com.sellaren.ips.internal.obfuscated;

/**
 * Event loop bound to the thread given at construction, which getThread returns.
 */
public final class ThreadContext extends EventLoopBase {
  private final Thread thread;

  @Override
  protected Thread getThread() {
    return this.thread;
  }

  public ThreadContext(Thread thread) {
    super();
    Intrinsics2.checkParameterIsNotNull(thread, "thread");
    this.thread = thread;
  }
}
