/*
 * A no-argument function that reads the current ThreadPools queue on each call, so the logger
 * always sees the latest value, including null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class WorkerGetter extends Lambda implements Function0 {
   public static final WorkerGetter INSTANCE = new WorkerGetter();

   public final AsyncMessageQueue getWorker() {
      return ThreadPools.getWorker(ThreadPools.INSTANCE);
   }

   WorkerGetter() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.getWorker();
   }
}
