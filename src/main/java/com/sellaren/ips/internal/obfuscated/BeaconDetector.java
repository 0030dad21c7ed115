/*
 * Registers beacon listeners, starts and stops scanning, and reports the scan rate.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BeaconDetector {
   Disposable2 addBeaconListener(BeaconListener listener);

   void removeBeaconListener(BeaconListener listener);

   void startScanning();

   void stopScanning();

   double getScanRate();
}
