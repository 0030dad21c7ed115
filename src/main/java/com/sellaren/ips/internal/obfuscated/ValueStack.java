/*
 * Fixed-size value array tied to a CoroutineContext. push and pop both advance one top counter, so
 * after pushes fill slots 0, 1 and 2, a reset lets pop read them back in that same order.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

final class ValueStack {
   private Object[] values;
   private int top;
   private final CoroutineContext context;

   public ValueStack(CoroutineContext context, int initialStackSize) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.values = new Object[initialStackSize];
   }

   public final CoroutineContext getContext() {
      return this.context;
   }

   public final void reset() {
      this.top = 0;
   }

   public final Object pop() {
      return this.values[this.top++];
   }

   public final void push(Object value) {
      this.values[this.top++] = value;
   }
}
