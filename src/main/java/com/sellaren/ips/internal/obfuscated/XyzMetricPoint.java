/*
 * Immutable 3D point built from a 2D XyMetricPoint plus a z value, with its Euclidean length
 * computed once in the constructor. distanceTo and angleTo go through the shared VectorMath
 * instance, which subtracts the two points and then reads either the stored length or the planar
 * angle of the difference. distanceXyTo leaves z out and delegates to the 2D points. Equality and
 * hashing cover the 2D point and z, and the stored length follows from those.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class XyzMetricPoint {
   /**
    * One shared helper without state, used by the distance and angle methods.
    */
   public static final VectorMath math = new VectorMath((DefaultConstructorMarker)null);
   private final XyMetricPoint xy;
   private final double z;
   /**
    * Computed once as the root of the summed squares of x, y and z, so getNorm does no work; for
    * example, (3, 4, 12) gives 13.
    */
   private final double norm;

   public final double getX() {
      return this.xy.getX();
   }

   public final double getY() {
      return this.xy.getY();
   }

   public double getNorm() {
      return this.norm;
   }

   public XyzMetricPoint(double x, double y, double z) {
      this(new XyMetricPoint(x, y), z);
   }

   public XyzMetricPoint(XyMetricPoint xy, double z) {
      Intrinsics.checkNotNullParameter(xy, "xy");
      this.xy = xy;
      this.z = z;
      this.norm = Math.sqrt(StatisticsKt.square((Number)this.getX()) + StatisticsKt.square((Number)this.getY()) + StatisticsKt.square((Number)z));
   }

   public final double getZ() {
      return this.z;
   }

   public final double distanceTo(XyzMetricPoint other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return math.distanceBetween(this, other);
   }

   public final double angleTo(XyzMetricPoint other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return math.angleBetween(this, other);
   }

   public XyzMetricPoint subtract(XyzMetricPoint other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Returns a new point, so the difference gets its own stored norm and neither operand
      // changes.
      return new XyzMetricPoint(this.getX() - other.getX(), this.getY() - other.getY(), this.z - other.z);
   }

   public double distanceXyTo(XyzMetricPoint other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Compares only the 2D parts and leaves z out of the distance.
      return this.xy.distanceTo(other.xy);
   }

   public boolean equals(Object it) {
      if (this == it) {
         return true;
      } else {
         if (it instanceof XyzMetricPoint) {
            XyzMetricPoint that = (XyzMetricPoint)it;
            // Double.compare on z treats NaN as equal to NaN and 0.0 as different from -0.0.
            if (Intrinsics.areEqual(this.xy, that.xy) && Double.compare(this.z, that.z) == 0) {
               return true;
            }
         }

         return false;
      }
   }

   public int hashCode() {
      XyMetricPoint point = this.xy;
      int result = (point != null ? point.hashCode() : 0) * 31;
      long temp = Double.doubleToLongBits(this.z);
      result += (int)(temp ^ temp >>> 32);
      return result;
   }

   public String toString() {
      return "XyzMetricPoint(xy=" + this.xy + ", z=" + this.z + ")";
   }

   public static final class VectorMath {
      private VectorMath() {
      }

      /**
       * Returns the angle of the vector from p1 to p2 in the x-y plane, in radians between -pi and
       * pi, ignoring z; for example, p1 (0,0,0) and p2 (0,1,5) give pi/2.
       */
      public final double angleBetween(XyzMetricPoint p1, XyzMetricPoint p2) {
         Intrinsics.checkNotNullParameter(p1, "p1");
         Intrinsics.checkNotNullParameter(p2, "p2");
         XyzMetricPoint diff1 = p2.subtract(p1);
         return Math.atan2(diff1.getY(), diff1.getX());
      }

      public final double distanceBetween(XyzMetricPoint p1, XyzMetricPoint p2) {
         Intrinsics.checkNotNullParameter(p1, "p1");
         Intrinsics.checkNotNullParameter(p2, "p2");
         // Uses the stored norm of p2 minus p1, so z counts; for example, (1,1,1) to (4,5,1) gives
         // 5.
         return p2.subtract(p1).getNorm();
      }

      public VectorMath(DefaultConstructorMarker marker) {
         this();
      }
   }
}
