package com.sellaren.ips.internal.obfuscated;

/** Tracks positioning and sends data to the backend.  */
public interface SessionTracker {
   /** Tells the tracker to prepare for data collection.  */
   void start();

   /**
    * Notifies the tracker about a new position.
    * Implementations may choose to skip locations that don't meet certain criteria.
    *
    * @param bleScan current BLE scan
    * @param location new position
    * @param locationStatus current location status
    * @param lastApplicationState current application state
    */
   void onLocation(Copyable bleScan, SlCoordinate3D location, LocationStatus locationStatus, AppState2 lastApplicationState);


   /** Notifies the tracker that it should stop data collection. */
   void stop();
}
