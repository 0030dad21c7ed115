package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps recent sample times and works out how long to wait before the next start.
 */
public final class SensorStartupTracker {
   private final List<Long> timestamps;
   private final SensorTimeProvider sensorTimeProvider;


   public static final SensorStartupTracker.Companion Companion = new SensorStartupTracker.Companion((DefaultConstructorMarker)null);


   // Keeps only the five most recent timestamps.
   public final synchronized void recordSample() {
      if (this.timestamps.size() >= 5) {
         this.timestamps.remove(0);
      }

      this.timestamps.add(this.sensorTimeProvider.getTimeMillis());
   }


   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

   }

   /**
    * Returns 0 until five samples have been recorded. After that it waits until 30000 ms have
    * passed since the newest one, plus a margin of 200, scaled by 0.001. For example, 10000
    * elapsed gives (20000+200)*0.001 = 20.2.
    */
   public final synchronized double getWaitSeconds() {
      if (this.timestamps.size() < 5) {
         return 0.0D;
      } else {
         long timestampMillis = ((Number) CollectionsKt.last(this.timestamps)).longValue();
         long millisLeftToWait = 30000L - (this.sensorTimeProvider.getTimeMillis() - timestampMillis);
         return (double)Math.max(millisLeftToWait + 200L, 0L) * 0.001D;
      }
   }

   public SensorStartupTracker(SensorTimeProvider sensorTimeProvider) {
      Intrinsics.checkParameterIsNotNull(sensorTimeProvider, "sensorTimeProvider");
      this.sensorTimeProvider = sensorTimeProvider;
      this.timestamps = new ArrayList<>();
   }

}
