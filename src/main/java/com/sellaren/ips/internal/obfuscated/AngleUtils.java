/*
 * Maps angles into [-π, π) by shifting by π before the modulo; for example, 3π/2 becomes -π/2.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Wraps angles in radians into [-pi, pi).
 */
public final class AngleUtils {

    private AngleUtils() {
    }

    public static double wrap(double angle) {
        return ArrayUtils.mod(angle + Math.PI, 2.0 * Math.PI) - Math.PI;
    }
}
