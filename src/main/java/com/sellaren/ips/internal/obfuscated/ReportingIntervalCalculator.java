/*
 * Derives a reporting interval from a base interval, a last time, a step count and a maximum
 * count, all stored by the constructor. nextIntervalNanos runs computeInterval with an active
 * share of 1/6, which rewrites the base interval, offset, interval and extra-step count, sometimes
 * resets the step count and last time, and then returns the interval.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReportingIntervalCalculator {
   private int extraSteps;
   private long lastTimeNanos;
   private long baseIntervalNanos;
   private long offsetNanos;
   private long intervalNanos;
   private int stepCount;
   private int maxCount;


   public static final ReportingIntervalCalculator.Companion Companion = new ReportingIntervalCalculator.Companion((DefaultConstructorMarker)null);
   public final long nextIntervalNanos() {
      // With 1/6 as the active share, the extended interval in computeInterval is 1/(1/6)*1000,
      // about 6000.
      computeInterval(this.lastTimeNanos, this.baseIntervalNanos, 1.0D / 6.0D, this.stepCount, this.maxCount);
      return this.intervalNanos;
   }


   public static final class Companion {
      private final long nextTimeNanos(long lastTimeNanos, long baseIntervalNanos, int stepCount) {
         // stepCount+1 base intervals plus however far lastTimeNanos exceeds one base interval,
         // never negative; for example last 2000, base 1300 and step 1 give 2600 + 700 = 3300.
         return (long)(stepCount + 1) * baseIntervalNanos + Math.max(lastTimeNanos - baseIntervalNanos, 0L);
      }

      public static final long nextTimeNanos(ReportingIntervalCalculator.Companion companion, long lastTimeNanos, long baseIntervalNanos, int stepCount) {
         return companion.nextTimeNanos(lastTimeNanos, baseIntervalNanos, stepCount);
      }

      /**
       * Due when the projected time reaches the extended interval, or whenever maxCount is 1 to 5
       * inclusive; zero, negative or larger counts rely on the time alone.
       */
      private final boolean isDue(int maxCount, double extendedIntervalNanos, long nextTimeNanos) {
         return (double)nextTimeNanos >= extendedIntervalNanos || this.isStepInRange(maxCount);
      }

      public static final boolean isDue(ReportingIntervalCalculator.Companion companion, int maxCount, double extendedIntervalNanos, long nextTimeNanos) {
         return companion.isDue(maxCount, extendedIntervalNanos, nextTimeNanos);
      }

      private final boolean isStepInRange(int maxCount) {
         return 1 <= maxCount ? 5 >= maxCount : false;
      }

      private Companion() {
      }


      public Companion(DefaultConstructorMarker marker) {
         this();
      }

   }

   private final void computeInterval(long lastTimeNanos, long baseIntervalNanos, double activePercent, int stepCount, int maxCount) {
      long validIntervalNanos;
      // A non-positive base interval is replaced by 1300, and the result is stored back as the
      // base interval.
      if (baseIntervalNanos <= 0L) {
         validIntervalNanos = 1300L;
      } else {
         validIntervalNanos = baseIntervalNanos;
      }

      this.baseIntervalNanos = validIntervalNanos;
      double extendedIntervalNanos = ((double)1 / activePercent) * (double)1000;
      ReportingIntervalCalculator.Companion companion = Companion;
      if (companion.isDue(maxCount, extendedIntervalNanos, companion.nextTimeNanos(lastTimeNanos, this.baseIntervalNanos, stepCount))) {
         // For example base 1300, last 1300, step 0 and maxCount 3 give offset 0 and interval
         // 1300, so extraSteps is 0.
         this.offsetNanos = Math.max(lastTimeNanos - this.baseIntervalNanos, 0L);
         this.intervalNanos = (long)(stepCount + 1) * this.baseIntervalNanos;
      } else {
         // Fall back to a whole number of base intervals covering the extended interval.
         this.offsetNanos = 0L;
         // For example base 1300, last 1300, step 0 and maxCount 0 project 1300, which is below
         // 6000, so the interval is ceil(6000/1300) = 5 base intervals, 6500.
         long baseInterval = this.baseIntervalNanos;
         this.lastTimeNanos = baseInterval;
         this.intervalNanos = (long)(Math.ceil(extendedIntervalNanos / (double)baseInterval) * (double)this.baseIntervalNanos);
         this.stepCount = 0;
      }

      // Base intervals in the interval minus one: 6500 over 1300 gives 4, and 1300 over 1300 gives
      // 0.
      this.extraSteps = (int)(Math.ceil((double)this.intervalNanos / (double)this.baseIntervalNanos) - 1);
   }

   /**
    * lastTimeNanos is raised to defaultIntervalNanos when below it; a non-positive
    * defaultIntervalNanos is kept until computeInterval replaces it.
    */
   public ReportingIntervalCalculator(long defaultIntervalNanos, long lastTimeNanos, int stepCount, int maxCount) {
      this.baseIntervalNanos = defaultIntervalNanos;
      this.maxCount = maxCount;
      this.intervalNanos = 6500L;
      this.lastTimeNanos = 1300L;
      this.stepCount = stepCount;
      if (lastTimeNanos < defaultIntervalNanos) {
         this.lastTimeNanos = defaultIntervalNanos;
      } else {
         this.lastTimeNanos = lastTimeNanos;
      }

   }

}
