/*
 * Builds gyro-and-compass heading estimators that start with zero declination; the location
 * variant sets declination and registers one listener before returning it.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingEstimatorFactory {
    public static HeadingEstimator create(SensorParams sensorParams) {
        return new HeadingFromGyroAndCompass(0.0, sensorParams);
    }

    public static HeadingEstimator createWithLocation(SensorParams sensorParams, GeoCoordinate2D location, HeadingListener2 listener) {
        HeadingEstimator estimator = new HeadingFromGyroAndCompass(0.0, sensorParams);
        // onLocation replaces the zero declination given to the constructor with one computed for
        // this location.
        estimator.onLocation(location);
        estimator.register(listener);
        return estimator;
    }
}
