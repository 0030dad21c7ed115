/*
 * Pairs an XyMetricPoint with a floor number; the coordinate accessors delegate to the inner
 * point, and both floor getters return the same field. Exact equality needs equal xy, with doubles
 * compared bitwise, and equal floors, while isEqualWithin gives a tolerant check.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Immutable 2D metric point on a floor.
 */
public final class XyfMetricPoint {
   private final XyMetricPoint xy;
   private final FloorNumber floorNr;

   public XyfMetricPoint(XyMetricPoint xy, FloorNumber floorNr) {
      this.xy = xy;
      this.floorNr = floorNr;
   }

   public XyfMetricPoint(double x, double y, FloorNumber floorNr) {
      this(new XyMetricPoint(x, y), floorNr);
   }

   public final XyMetricPoint getXy() {
      return this.xy;
   }

   public final double getX() {
      return this.xy.getX();
   }

   public final double getY() {
      return this.xy.getY();
   }

   public final FloorNumber getFloorNr() {
      return this.floorNr;
   }

   public final FloorNumber getFloorNumber() {
      return this.floorNr;
   }

   /** Whether the other point is on the same floor and within the tolerance on both axes. */
   public final boolean isEqualWithin(XyfMetricPoint other, double tolerance) {
      // Objects.equals lets two null floors match. The tolerance applies per axis, so points up to
      // tolerance times sqrt(2) apart still match; e.g. offsets (1, 1) pass with tolerance 1.
      return java.util.Objects.equals(this.floorNr, other.floorNr)
            && Math.abs(this.getX() - other.getX()) <= tolerance && Math.abs(this.getY() - other.getY()) <= tolerance;
   }

   /** Horizontal distance in metres; the floor is not taken into account. */
   public final double distanceTo(XyfMetricPoint other) {
      // Points on different floors directly above each other give 0.
      return this.xy.distanceTo(other.xy);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof XyfMetricPoint)) {
         return false;
      } else {
         XyfMetricPoint that = (XyfMetricPoint)other;
         return this.xy.equals(that.xy) && java.util.Objects.equals(this.floorNr, that.floorNr);
      }
   }

   public int hashCode() {
      // A null floor hashes as 0, consistent with equals accepting two null floors.
      return this.xy.hashCode() * 31 + (this.floorNr != null ? this.floorNr.hashCode() : 0);
   }

   public String toString() {
      return "XyfMetricPoint(xy=" + this.xy + ", floorNr=" + this.floorNr + ")";
   }
}
