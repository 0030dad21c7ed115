/*
 * Immutable pairing of a Position2, which is built from x, y, z and a floor, with a heading value.
 * The x, y, z and floor getters delegate to that Position2. The five-argument constructor checks
 * the floor for null before it builds the Position2, and the other constructor rejects a null
 * Position2. Equality and hashing combine the Position2 with a bit-level comparison of the
 * heading.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class MapPosition {
   private final Position2 position;
   private final double heading;

   public MapPosition(double x, double y, double z, FloorNumber floorNr, double heading) {
      // The floor check runs inside this(...) because nothing may come before an explicit
      // constructor call.
      this(new Position2(x, y, z, requireFloorNr(floorNr)), heading);
   }

   public MapPosition(Position2 xyzf, double heading) {
      Intrinsics.checkNotNullParameter(xyzf, "xyzf");
      this.position = xyzf;
      this.heading = heading;
   }

   // Checks floorNr before the position is built from it.
   private static FloorNumber requireFloorNr(FloorNumber floorNr) {
      Intrinsics.checkNotNullParameter(floorNr, "floorNr");
      return floorNr;
   }

   public final double getX() {
      return this.position.getX();
   }

   public final double getY() {
      return this.position.getY();
   }

   public final double getZ() {
      return this.position.getZ();
   }

   public final FloorNumber getFloorNumber() {
      return this.position.getFloorNumber();
   }

   public final Position2 getPosition() {
      return this.position;
   }

   public final double getHeading() {
      return this.heading;
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof MapPosition) {
            MapPosition other = (MapPosition)o;
            // Double.compare treats NaN headings as equal and treats 0.0 and -0.0 as different.
            if (Intrinsics.areEqual(this.position, other.position) && Double.compare(this.heading, other.heading) == 0) {
               return true;
            }
         }

         return false;
      }
   }

   public int hashCode() {
      Position2 pos = this.position;
      // The hash is the position hash * 31 plus the folded 64-bit pattern of the heading; a
      // heading of 0.0 adds 0.
      int result = (pos != null ? pos.hashCode() : 0) * 31;
      long headingBits = Double.doubleToLongBits(this.heading);
      result += (int)(headingBits ^ headingBits >>> 32);
      return result;
   }

   public String toString() {
      return "MapPos(xyzf=" + this.position + ", heading=" + this.heading + ")";
   }
}
