/*
 * Contract for a positioning session: callers push inputs such as BLE scans, gyro, accelerometer,
 * magnetometer, pressure, step counts, motion and app state, headings and distance samples, then
 * read back location, pose, availability, the map, settings values and sub map info.
 * DefaultPositioningSession implements it by forwarding the inputs to a navigation filter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositioningSession
{
    SlCoordinate3D getLocation();

    boolean isInside(BeaconIdentity coordinate);

    NavFilter getEstimator();

    void reset();

    void setHeading(double heading);

    void feedSensorSample(long ts, double length, double speed);

    void applyBleScan(Copyable data);

    void applyGyro(Locatable data);

    void applyMagnetometer(Trackable data);

    void applyAccelerometer(Anchorable data);

    void applyMotionState(ServiceState motionState);

    void applyNativeStepCount(Magnitudable data);

    void applyPressure(TimeStamped data);

    void applyApplicationState(AppState2 data);

    LocationStatus getPose();

    BuildingMap getMap();

    Validatable getSettings();

    boolean isSensorEnabled();

    double getAccuracyP();

    double getAccuracyQ();

    double getAccuracyR();

    boolean isFlagS();

    boolean isFlagT();

    boolean isFlagU();

    boolean isAvailable();

    UsedMapInfo getSubMapInfo();
}
