/*
 * Immutable pair of a timestamp and a value whose seconds view comes from the shared TimeStamped
 * helper.
 */
package com.sellaren.ips.internal.obfuscated;

public final class TimeStampedValue implements TimeStamped {
   private final long timestampNanos;
   private final double value;

   public TimeStampedValue(long timestampNanos, double value) {
      this.timestampNanos = timestampNanos;
      this.value = value;
   }

   @Override
   public long getTimestampNanos() {
      return this.timestampNanos;
   }

   @Override
   public double getValue() {
      return this.value;
   }

   @Override
   public double getTimestampSeconds() {
      // Multiplies the nanoseconds by 1e-9, so 250,000,000 ns yields 0.25 seconds.
      return TimeStampHelper.toSeconds(this);
   }
}
