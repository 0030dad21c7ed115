/*
 * Immutable pairing of one PositionFix with its scan time in nanoseconds, compared and hashed by
 * both values.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class TimestampedScan {

   private final PositionFix radioMeasurement;
   private final long scanTimeInNanos;

   public TimestampedScan(PositionFix radioMeasurement, long scanTimeInNanos) {
      Intrinsics.checkNotNullParameter(radioMeasurement, "radioMeasurement");
      this.radioMeasurement = radioMeasurement;
      this.scanTimeInNanos = scanTimeInNanos;
   }

   public final PositionFix getRadioMeasurement() {
      return this.radioMeasurement;
   }

   public final long getScanTimeInNanos() {
      return this.scanTimeInNanos;
   }

   /**
    * Identity short-circuits to true; anything that is not a TimestampedScan, including null,
    * gives false.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof TimestampedScan) {
            TimestampedScan that = (TimestampedScan)other;
            if(Intrinsics.areEqual(this.radioMeasurement, that.radioMeasurement) && this.scanTimeInNanos == that.scanTimeInNanos) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      PositionFix measurement = this.radioMeasurement;
      // Hash is the measurement hash times 31 plus the time folded to 32 bits by xor of its
      // halves. Example: time 2^32 + 1 xors with 1 to 2^32, whose int cast is 0.
      int result = ((measurement != null?measurement.hashCode():0) * 31);
      long scanTime = this.scanTimeInNanos;
      return result + (int)(scanTime ^ scanTime >>> 32);
   }

   /**
    * Prints under the label BufferedRadioMeasurement.
    */
   public String toString() {
      return "BufferedRadioMeasurement(radioMeasurement=" + this.radioMeasurement + ", " +
              "scanTimeInNanos=" + this.scanTimeInNanos + ")";
   }
}
