/*
 * Declares a listener-based feed that can be paused, resumed, cleared and asked for size,
 * emptiness, fullness and closed state, with offer, discard, remove and contains taking a listener
 * and a type. FeedItem carries one reading, and FeedListener receives single items or a start and
 * end range.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface SensorFeed {
   boolean isClosed();

   int size();

   boolean isEmpty();

   boolean isPaused();

   boolean contains(SensorFeed.FeedListener listener, int type);

   boolean isFull();

   void register(SensorFeed.FeedListener listener);

   void unregister(SensorFeed.FeedListener listener);

   boolean offer(SensorFeed.FeedListener listener, int type);

   boolean discard(SensorFeed.FeedListener listener, int type);

   boolean remove(SensorFeed.FeedListener listener, int type);

   void pause(SensorFeed.FeedListener listener);

   void resume(SensorFeed.FeedListener listener);

   void clear(SensorFeed.FeedListener listener);

   public static final class FeedItem {
      private final int type;
      private final int index;
      private final long timestampNanos;
      private final float[] values;

      public final int getIndex() {
         return this.index;
      }

      public final long getTimestampNanos() {
         return this.timestampNanos;
      }

      public final float[] getValues() {
         return this.values;
      }

      /**
       * values must be non-null and is kept by reference, so later writes to the array show
       * through getValues.
       */
      public FeedItem(int type, int index, long timestampNanos, float[] values) {
         Intrinsics.checkParameterIsNotNull(values, "values");
         this.type = type;
         this.index = index;
         this.timestampNanos = timestampNanos;
         this.values = values;
      }
   }

   public interface FeedListener {
      void onItem(SensorFeed.FeedItem item);

      void onRange(int start, int end);
   }
}
