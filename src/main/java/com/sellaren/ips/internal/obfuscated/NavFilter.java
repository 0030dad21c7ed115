package com.sellaren.ips.internal.obfuscated;

/**
 * Common interface of the navigation filters.
 */
public interface NavFilter
{
   /**
    * Detaches the current listener.
    */
   void stop();

   /**
    * Notifies the {@code NavFilter} about a change in heading
    * @param heading is the new heading
    */
   void onHeading(double heading);

   /**
    * Notifies the {@code NavFilter} about a distance traveled
    * @param timeStamp time of the measurement
    * @param distance distance traveled
    * @param stdDev standard deviation of the measurement
    */
   void onDistance(long timeStamp, double distance, double stdDev);

   /**
    * sets the listener Object of type NavigationListener which receives updates from the filter
    * @param listener is an object which implements NavigationListener
    */
   void setListener(NavigationListener listener);

   /**
    * replaces the current ParticleFilter in the NavFilter with a new one
    * @param particleSet is the new ParticleFilter
    */
   void setParticleSet(ParticleFilter particleSet);

   /**
    * Adds a new BLE scan to the filter.
    * @param bleScan the scan result
    */
   void onBleScan(Copyable bleScan);

   /**
    * @param gyro gyroscope reading
    */
   void onGyro(Locatable gyro);

   /**
    * @param mag magnetometer reading
    */
   void onMagnetometer(Trackable mag);

   /**
    * @param motionSensorState if the motion sensors are active
    */
   void setMotionState(ServiceState motionSensorState);

   /**
    * @param nativeStepCount native step count reading
    */
   void onNativeStepCount(Magnitudable nativeStepCount);

   /**
    * @param acc accelerometer reading
    */
   void onAccelerometer(Anchorable acc);

   /**
    * @param pressure air pressure reading
    */
   void onPressure(TimeStamped pressure);

   /**
    * Only checks the coordinate against the map in the implementations shown; the current position
    * is not moved, use resetLocation for that.
    */
   void setLocation(SlCoordinate3D crd) throws JsonException;

   /**
    * Restarts the filter at a new position with the given uncertainty.
    */
   void resetLocation(SlCoordinate3D position, double varianceCoeff) throws JsonException;

   /**
    * Affects availability: an unconfirmed location while in BACKGROUND is reported as undecided
    * instead of available.
    */
   void setApplicationState(AppState2 applicationState);

   /**
    * @return the particle set used by the NavFilter, or {@code null} if it has none
    */
   ParticleFilter getParticleSet();

   /**
    * @return the current location estimate
    */
   SlCoordinate3D getLocation();

   /**
    * Despite the name, the implementations shown return a position accuracy figure: the standard
    * deviation of the estimate, not a direction.
    */
   double getHeading();

   /**
    * @return True if filter is ready for proper use.
    */
   Boolean isReady();

   /**
    * Releases resources held by the filter.
    */
   void release();
}
