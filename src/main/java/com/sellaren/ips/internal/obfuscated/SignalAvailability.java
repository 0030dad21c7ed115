package com.sellaren.ips.internal.obfuscated;

/**
 * Tells which kinds of radio reference data may be used.
 */
public interface SignalAvailability {

    /**
     * Whether position updates should be done using reference data from Wi-Fi.
     */
    boolean isWifiAvailable();

    /**
     * Whether position updates should be done using reference data from BLE devices.
     */
    boolean isBleAvailable();
}
