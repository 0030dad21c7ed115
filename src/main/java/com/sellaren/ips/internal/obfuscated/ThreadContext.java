/*
 * Event loop bound to a fixed thread: getThread always returns the non-null thread passed to the
 * constructor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadContext extends EventLoopBase {
  private final Thread thread;

  @Override
  protected Thread getThread() {
    return this.thread;
  }

  public ThreadContext(Thread thread) {
    super();
    Intrinsics.checkNotNullParameter(thread, "thread");
    this.thread = thread;
  }
}
