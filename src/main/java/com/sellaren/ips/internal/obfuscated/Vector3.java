/*
 * Immutable 3D vector contract in double precision. Vector3Impl implements each operation by
 * delegating to the static VectorOps helpers. Those helpers call back through the interface, for
 * example project uses dot and scale, so an implementation's own dot or scale also shapes the
 * derived results. Every operation returns a new Vector3Impl and leaves its inputs unchanged.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface Vector3 {


    /**
     * The x(), y() and z() accessors give the three components that every helper reads.
     */
    double x();

    double y();

    double z();

    /**
     * length of this vector
     */
    double length();


    /**
     * calculates dot product of two vectors
     */
    double dot(Vector3 vec);


    /**
     * scales this vector with the given scale factor
     */
    Vector3 scale(double factor);


    /**
     * subtracts the provided vector [vec] of this vector
     */
    Vector3 subtract(Vector3 vec);


    /**
     * transforms this vector with a given matrix [m]
     */
    Vector3 transform(double[] m);


    /**
     * projects this vector onto vector [vec]
     */
    Vector3 project(Vector3 vec);


    /**
     * computes the length of this vector projected onto vector [vec]
     */
    double projectionLength(Vector3 vec);


    /**
     * computes the component of this vector perpendicular to [normalVector]
     * assumes [normalVector] is normalized
     */
    Vector3 perpendicularComponent(Vector3 normalVector);


    /*
    * A class holding different operator extensions for the Vector3 class
    * This allows for implementations of the Vector3 interface which can also
    * extend some other class
    */
    public static  final class VectorOps {

        /**
         * length of this vector
         */
        public static final double length(Vector3 $this$length) {
            // Computed as the square root of the dot product with itself; for example, (3, 4, 0)
            // gives sqrt(25) = 5.0.
            return Math.sqrt($this$length.dot($this$length));
        }

        /**
         * scales this vector with the given scale factor
         */
        public static final Vector3 scale(Vector3 $this$scale, double factor) {
            // Scales each component; for example, (1, 2, 3) scaled by 2 gives (2, 4, 6).
            return (Vector3)(new Vector3Impl($this$scale.x() * factor, $this$scale.y() * factor, $this$scale.z() * factor));
        }

        /**
         * subtracts the provided vector [vec] of this vector
         */
        public static final Vector3 subtract(Vector3 $this$subtract, Vector3 vec) {
            Intrinsics.checkNotNullParameter(vec, "vec");
            // Subtracts component-wise, this minus vec; for example, (5, 5, 5) minus (1, 2, 3)
            // gives (4, 3, 2).
            return (Vector3)(new Vector3Impl($this$subtract.x() - vec.x(), $this$subtract.y() - vec.y(), $this$subtract.z() - vec.z()));
        }

        /**
         * transforms this vector with a given matrix [m]
         */
        public static final Vector3 transform(Vector3 $this$transform, double[] m) {
            Intrinsics.checkNotNullParameter(m, "m");
            // The vector is passed both as receiver and as input, and only input is used for the
            // result.
            return transformImpl($this$transform, m, $this$transform);
        }

        /**
         * multiplies [input] with the row-major 3x3 [matrix]
         */
        private static Vector3 transformImpl(Vector3 $this$transformImpl, double[] matrix, Vector3 input) {
            Vector3 result;
            // Row i of the matrix is entries 3i to 3i+2, so at least 9 entries are needed, fewer
            // throw ArrayIndexOutOfBoundsException and extra entries are ignored. For example,
            // {0,-1,0, 1,0,0, 0,0,1} maps (1, 0, 0) to (0, 1, 0).
            double x1 = (matrix[0] * input.x()) + (matrix[1] * input.y()) + (matrix[2] * input.z());
            double y1 = (matrix[3] * input.x()) + (matrix[4] * input.y()) + (matrix[5] * input.z());
            double z1 = (matrix[6] * input.x()) + (matrix[7] * input.y()) + (matrix[8] * input.z());
            result = (Vector3) new Vector3Impl(x1, y1, z1);
            return result;
        }

        /**
         * calculates dot product of two vectors
         */
        public static final double dot(Vector3 $this$dot, Vector3 vec) {
            Intrinsics.checkNotNullParameter(vec, "vec");
            // Sum of the component products; for example, (1, 2, 3)·(4, 5, 6) = 4 + 10 + 18 = 32.
            return ((((($this$dot.x() * vec.x()) + ($this$dot.y() * vec.y())) + ($this$dot.z() * vec.z()))));
        }

        /**
         * projects this vector onto another vector
         */
        public static final Vector3 project(Vector3 $this$project, Vector3 vec) {
            Intrinsics.checkNotNullParameter(vec, "vec");
            // Scales vec by (this·vec)/(vec·vec). For example, (2, 3, 0) onto (1, 0, 0) gives a
            // factor of 2 and the result (2, 0, 0). A zero vec gives 0/0, which makes every
            // component NaN.
            return vec.scale($this$project.dot(vec) / vec.dot(vec));
        }


        /**
         * computes the length of this vector projected onto vector [vec]
         */
        public static final double projectionLength(Vector3 $this$projectionLength, Vector3 vec) {
            Intrinsics.checkNotNullParameter(vec, "vec");
            // Divides (this·vec) by |vec|, so the result is signed and negative when the vectors
            // point apart. For example, (2, 3, 0) onto (2, 0, 0) gives 4/2 = 2.0. A zero vec gives
            // NaN.
            return $this$projectionLength.dot(vec) / Math.sqrt(vec.dot(vec));
        }


        /**
         * computes the component of this vector perpendicular to [normalVector]
         * assumes [normalVector] is normalized
         */
        public static final Vector3 perpendicularComponent(Vector3 $this$perpendicularComponent, Vector3 normalVector) {
            Intrinsics.checkNotNullParameter(normalVector, "normalVector");
            // Because project divides by vec·vec, the result does not depend on normalVector's
            // length. For example, (2, 3, 0) with (1, 1, 0) projects to (2.5, 2.5, 0), which
            // leaves (-0.5, 0.5, 0).
            return $this$perpendicularComponent.subtract($this$perpendicularComponent.project(normalVector));
        }
    }
}
