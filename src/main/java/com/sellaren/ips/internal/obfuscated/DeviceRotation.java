/*
 * Only the identity rotation is defined. getTransform returns a fresh copy on each call, so
 * callers cannot change the shared matrix.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Rotation between the device's sensor axes and the axes the SDK works in, as a 3x3 row-major
 * matrix applied to each motion sample.
 */
public enum DeviceRotation {
    ROTATION_0(new double[]{1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0});

    private final double[] transform;

    DeviceRotation(double[] transform) {
        this.transform = transform;
    }

    public double[] getTransform() {
        return transform.clone();
    }
}
