/*
 * Callback with no arguments, called on a beacon event.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BeaconListener {
   void onBeaconEvent();
}
