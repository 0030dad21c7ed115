/*
 * Declares a heading estimator that takes gyro, compass, accelerometer, motion-state and location
 * input and registers listeners for its results.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingEstimator extends ListenerRegistry<HeadingListener2> {
    void clear();

    void onGyro(Locatable gyro);

    void onHeading(Trackable headingMeasurement);

    void onMotionState(ServiceState motionSensorState);

    void onAcc(Anchorable acc);

    void onLocation(GeoCoordinate2D location);
}
