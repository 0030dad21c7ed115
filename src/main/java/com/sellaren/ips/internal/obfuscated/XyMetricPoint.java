/*
 * Immutable two-component vector in metres with arithmetic, rotation, projection and distance
 * helpers; every operation returns a new instance or a scalar. Rotations and headings use radians
 * counter-clockwise from +x. equals uses Double.compare, so 0.0 and -0.0 differ and NaN equals
 * NaN, and hashCode uses the same bit patterns to stay consistent with it.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Immutable 2D point or vector in metres in a local metric frame.
 */
public final class XyMetricPoint {
   private final double x;
   private final double y;

   public XyMetricPoint(double x, double y) {
      this.x = x;
      this.y = y;
   }

   public final double getX() {
      return this.x;
   }

   public final double getY() {
      return this.y;
   }

   public final double getLength() {
      // Math.hypot avoids intermediate overflow or underflow of x*x + y*y; e.g. (3, 4) has length
      // 5.
      return Math.hypot(this.x, this.y);
   }

   public final XyMetricPoint plus(XyMetricPoint other) {
      return new XyMetricPoint(this.x + other.x, this.y + other.y);
   }

   public final XyMetricPoint minus(XyMetricPoint other) {
      return new XyMetricPoint(this.x - other.x, this.y - other.y);
   }

   public final XyMetricPoint scale(double factor) {
      return new XyMetricPoint(this.x * factor, this.y * factor);
   }

   /** Rotates counter-clockwise by angle radians. */
   public final XyMetricPoint rotate(double angle) {
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      // Standard rotation matrix; e.g. (1, 0) rotated by pi/2 gives about (0, 1), with a tiny x
      // left over from floating-point cos.
      return new XyMetricPoint(this.x * cos - this.y * sin, this.x * sin + this.y * cos);
   }

   /** The unit vector in this direction; the zero vector stays zero. */
   public final XyMetricPoint normalize() {
      double length = this.getLength();
      // Returns this same instance at zero length, instead of dividing by zero and producing NaN.
      return length == 0.0D ? this : this.scale(1.0D / length);
   }

   public final double dot(XyMetricPoint other) {
      return this.x * other.x + this.y * other.y;
   }

   public final double cross(XyMetricPoint other) {
      // Z-component of the 3D cross product, positive when other lies counter-clockwise from this;
      // e.g. (1, 0) cross (0, 1) = 1.
      return this.x * other.y - this.y * other.x;
   }

   public final double distanceTo(XyMetricPoint other) {
      return this.minus(other).getLength();
   }

   /**
    * Heading from this point to the other in radians within [0, 2 pi), measured from +x toward +y
    * (the convention in which a step moves by (cos, sin) of its heading).
    */
   public final double headingTo(XyMetricPoint other) {
      double heading = Math.atan2(other.y - this.y, other.x - this.x);
      // atan2 returns (-pi, pi], and adding 2 pi moves negatives into range; e.g. a target
      // straight toward -y gives -pi/2, then 3pi/2. Equal points give 0.
      return heading < 0.0D ? heading + 2.0D * Math.PI : heading;
   }

   /** This point moved by distance along the direction of the given vector. */
   public final XyMetricPoint moveAlong(double distance, XyMetricPoint direction) {
      // A zero direction stays zero after normalize, so the result has the same coordinates as
      // this point.
      return this.plus(direction.normalize().scale(distance));
   }

   /** The part of this vector perpendicular to the given direction. */
   public final XyMetricPoint perpendicularTo(XyMetricPoint direction) {
      XyMetricPoint unit = direction.normalize();
      // Subtracts the projection onto the unit direction; e.g. (2, 3) against direction (5, 0)
      // leaves (0, 3). A zero direction leaves this vector whole.
      return this.minus(unit.scale(this.dot(unit)));
   }

   /** Distance of the point p from the line through the origin along this vector. */
   public final double perpendicularDistance(XyMetricPoint p) {
      double length = this.getLength();
      // |cross| equals length times distance; e.g. this (2, 0) and p (1, 3) give 6 / 2 = 3. A zero
      // vector defines no line, so the distance to the origin is used.
      return length == 0.0D ? p.getLength() : Math.abs(this.cross(p)) / length;
   }

   /** Distance of the point p from the segment from the origin to this point. */
   public final double distanceToSegment(XyMetricPoint p) {
      double lengthSquared = this.dot(this);
      if (lengthSquared == 0.0D) {
         return p.getLength();
      }
      // t is p's projection parameter clamped to the segment, so points past either end measure to
      // the nearer endpoint; e.g. this (4, 0) and p (6, 3) give t = 24/16, clamped to 1, then a
      // distance of sqrt(13).
      double t = Math.max(0.0D, Math.min(1.0D, this.dot(p) / lengthSquared));
      return p.distanceTo(this.scale(t));
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof XyMetricPoint)) {
         return false;
      } else {
         XyMetricPoint that = (XyMetricPoint)other;
         return Double.compare(this.x, that.x) == 0 && Double.compare(this.y, that.y) == 0;
      }
   }

   public int hashCode() {
      long temp = Double.doubleToLongBits(this.x);
      int result = (int)(temp ^ temp >>> 32) * 31;
      temp = Double.doubleToLongBits(this.y);
      return result + (int)(temp ^ temp >>> 32);
   }

   public String toString() {
      return "XyMetricPoint(x=" + this.x + ", y=" + this.y + ")";
   }
}
