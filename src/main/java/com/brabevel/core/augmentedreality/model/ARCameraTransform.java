/*
 * Exposes a pose read from native code: three position values, yaw, pitch, roll, a
 * pitch-compensated yaw and a grid of values addressed by two indices. Each public getter forwards
 * to one private native method. The static block loads the native library before any of those
 * methods can run.
 */
package com.brabevel.core.augmentedreality.model;

public class ARCameraTransform {

    public ARCameraTransform() {}

    public ARCameraTransform(double xPosition0, double yPosition0, double zPosition0, double yaw0, double pitch0, double roll0,
            double pitchCompensatedYaw0, double item0, double item1, double item2, double item3, double item4, double item5,
            double item6, double item7, double item8) {}

    /**
     * Both indices go straight to native code with no range check in Java.
     */
    private native double get(int index0, int index1);
    private native double getXPosition();
    private native double getYPosition();
    private native double getZPosition();
    private native double getYaw();
    private native double getPitch();
    private native double getRoll();
    private native double getPitchCompensatedYaw();

    public double getXPosition0() {
        return getXPosition();
    }

    public double getYPosition0() {
        return getYPosition();
    }

    public double getZPosition0() {
        return getZPosition();
    }

    public double getYaw0() {
        return getYaw();
    }

    public double getPitch0() {
        return getPitch();
    }

    public double getRoll0() {
        return getRoll();
    }

    public double getPitchCompensatedYaw0() {
        return getPitchCompensatedYaw();
    }

    public double getItem(int index0, int index1) {
        return get(index0, index1);
    }

    static {
        System.loadLibrary("multiplatform");
    }

}
