/*
 * Maps any angle in radians into [0, 2π); for example, -π/2 becomes 3π/2.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Normalises headings in radians into [0, 2 pi).
 */
public final class AngleMath {

    private AngleMath() {
    }

    public static double normalizeAngle(double angle) {
        return ArrayUtils.mod(angle, 2.0 * Math.PI);
    }
}
