/*
 * Immutable Vector3 with three final double components. Every vector operation is delegated to
 * Vector3.VectorOps, which builds new Vector3Impl results. equals and hashCode compare the exact
 * bit patterns of the components, and the static companion supplies a zero vector.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Vector3Impl implements Vector3 {

    private final double x;
    private final double y;
    private final double z;
    /**
     * Shared companion instance whose zero() returns a fresh origin vector on each call.
     */
    public static final com.sellaren.ips.internal.obfuscated.Vector3Impl.Vector3Companion companion = new com.sellaren.ips.internal.obfuscated.Vector3Impl.Vector3Companion((DefaultConstructorMarker)null);

    /**
     * scales this vector with the given scale factor
     */
    @Override
    public Vector3 scale(double factor) {
        // Each operation only checks its arguments and delegates, so behaviour changes belong in
        // VectorOps.
        return Vector3.VectorOps.scale(this, factor);
    }

    /**
     * subtracts the provided vector [vec] of this vector
     */
    @Override
    public Vector3 subtract(Vector3 vec) {
        Intrinsics.checkNotNullParameter(vec, "vec");
        return Vector3.VectorOps.subtract(this, vec);
    }

    /**
     * transforms this vector with a given matrix [m]
     */
    @Override
    public Vector3 transform(double[] m){
        {
            Intrinsics.checkNotNullParameter(m, "m");
            return Vector3.VectorOps.transform(this, m);
        }
    }

    /**
     * calculates dot product of two vectors
     */
    @Override
    public double dot(Vector3 vec) {
        Intrinsics.checkNotNullParameter(vec, "vec");
        return Vector3.VectorOps.dot(this, vec);
    }

    /**
     * projects this vector onto a given vector [vec]
     */
    @Override
    public Vector3 project(Vector3 vec) {
        Intrinsics.checkNotNullParameter(vec, "vec");
        return Vector3.VectorOps.project(this, vec);
    }

    /**
     * length of this vector
     */
    @Override
    public double length() {
        return Vector3.VectorOps.length(this);
    }

    /**
     * computes the length of this vector projected onto vector [vec]
     */
    @Override
    public  final double projectionLength(Vector3 vec) {
        Intrinsics.checkNotNullParameter(vec, "vec");
        return Vector3.VectorOps.projectionLength(this, vec);
    }

    /**
     * computes the component of this vector perpendicular to [normalVector]
     * assumes [normalVector] is normalized
     */
    @Override
    public Vector3 perpendicularComponent(Vector3 normalVector) {
        Intrinsics.checkNotNullParameter(normalVector, "normalVector");
        return Vector3.VectorOps.perpendicularComponent(this, normalVector);
    }

    @Override
    public double x() {
        return this.x;
    }

    @Override
    public double y() {
        return this.y;
    }

    @Override
    public double z() {
        return this.z;
    }

    public  Vector3Impl(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Only another Vector3Impl can be equal. A different Vector3 implementation with the
            // same components is not.
            if (other instanceof Vector3Impl) {
                Vector3Impl otherVector = (Vector3Impl)other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==. Equality is therefore exact, with no tolerance.
                if (Double.compare(this.x(), otherVector.x()) == 0 && Double.compare(this.y(), otherVector.y()) == 0 && Double.compare(this.z(), otherVector.z()) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each component folds its 64 bits into an int, as Double.hashCode does, and the results
        // are combined with 31. Because equals uses the same bit semantics through Double.compare,
        // equal vectors always hash alike.
        long bits = Double.doubleToLongBits(this.x());
        int result = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.y());
        result = result * 31 + ((int)(bits ^ bits >>> 32));
        bits = Double.doubleToLongBits(this.z());
        // The XOR operands appear in the other order here, but XOR is commutative, so the result
        // is the same as for x and y.
        result = result * 31 + ((int)(bits >>> 32 ^ bits));
        return result;
    }

    @Override
    public String toString() {
        // Produces, for example, "[1.0, 2.0, 3.0]".
        return "[" + this.x() + ", " + this.y() + ", " + this.z() + "]";
    }

    public static final class Vector3Companion  {

        public final com.sellaren.ips.internal.obfuscated.Vector3Impl zero() {
            // Returns a new instance on every call rather than a shared constant.
            return new com.sellaren.ips.internal.obfuscated.Vector3Impl(0.0D, 0.0D, 0.0D);
        }

        private Vector3Companion() {}

        /**
         * This marker constructor is the only public way to create the companion; the static field
         * uses it with null.
         */
        public Vector3Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
