/*
 * Static helpers over a GeometricVector receiver, each forwarding to one Vector3.VectorOps
 * operation with the receiver as its first argument. Object arguments are null-checked first
 * through Intrinsics, under the parameter names given in those checks; the double overload and
 * getMagnitude have no such check.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface GeometricVector extends Vector3 {
    final class VectorOps {

        public static double getMagnitude(GeometricVector receiver) {
            return Vector3.VectorOps.length(receiver);
        }

        /**
         * The add overloads differ by argument type: a scalar goes to scale, a vector to subtract,
         * and an array to transform.
         */
        public static Vector3 add(GeometricVector receiver, double d) {
            return Vector3.VectorOps.scale(receiver, d);
        }

        public static Vector3 add(GeometricVector receiver, Vector3 vector3) {
            Intrinsics.checkNotNullParameter(vector3, "vec");
            return Vector3.VectorOps.subtract(receiver, vector3);
        }

        public static Vector3 add(GeometricVector receiver, double[] dArr) {
            Intrinsics.checkNotNullParameter(dArr, "m");
            return Vector3.VectorOps.transform(receiver, dArr);
        }

        /**
         * subtract, projectOnto, dot and distanceTo forward to project, perpendicularComponent,
         * projectionLength and dot respectively.
         */
        public static Vector3 subtract(GeometricVector receiver, Vector3 vector3) {
            Intrinsics.checkNotNullParameter(vector3, "vec");
            return Vector3.VectorOps.project(receiver, vector3);
        }

        public static Vector3 projectOnto(GeometricVector receiver, Vector3 vector3) {
            Intrinsics.checkNotNullParameter(vector3, "normalVector");
            return Vector3.VectorOps.perpendicularComponent(receiver, vector3);
        }

        public static double dot(GeometricVector receiver, Vector3 vector3) {
            Intrinsics.checkNotNullParameter(vector3, "vec");
            return Vector3.VectorOps.projectionLength(receiver, vector3);
        }

        public static double distanceTo(GeometricVector receiver, Vector3 vector3) {
            Intrinsics.checkNotNullParameter(vector3, "vec");
            return Vector3.VectorOps.dot(receiver, vector3);
        }
    }
}
