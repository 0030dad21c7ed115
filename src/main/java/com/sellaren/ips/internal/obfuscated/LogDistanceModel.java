/*
 * Maps distance to intercept + slope * log10(distance); the no-argument constructor uses the
 * defaults -52.4 and -13.7.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogDistanceModel {

   private final double intercept;
   private final double slope;

   public LogDistanceModel() {
      this(0.0D, 0.0D, 3, (DefaultConstructorMarker)null);
   }

   public LogDistanceModel(double intercept, double slope) {
      this.intercept = intercept;
      this.slope = slope;
   }

   // Applies the default intercept and slope for the parameters flagged in mask.
   public LogDistanceModel(double intercept, double slope, int mask, DefaultConstructorMarker marker) {
      // Bit 1 replaces intercept and bit 2 replaces slope; mask 3 replaces both.
      this((mask & 1) != 0 ? -52.4 : intercept, (mask & 2) != 0 ? -13.7 : slope);
   }

   public final double rssiAt(double distance) {
      // Example with defaults: distance 10 gives -66.1, distance 1 gives -52.4, and distance 0
      // gives positive infinity.
      return this.intercept + this.slope * Math.log10(distance);
   }
}
