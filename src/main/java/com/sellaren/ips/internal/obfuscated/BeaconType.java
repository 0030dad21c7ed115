/*
 * Lists the beacon technologies, each with a serialized name and a flag for whether it counts as
 * Wi-Fi or as BLE; UNDEFINED is neither.
 */
package com.sellaren.ips.internal.obfuscated;

public enum BeaconType {
  WIFI_2p4GHz("WIFI_2p4GHz", true, false),
  WIFI_5GHz("WIFI_5GHz", true, false),
  @Deprecated
  WIFI_GENERIC("WIFI_GENERIC", true, false),
  BLE_SENIONBEACON("BLE_SENIONBEACON", false, true),
  BLE_IBEACON("BLE_IBEACON", false, true),
  BLE_SLGENERIC("BLE_SLGENERIC", false, true),
  BLE_GENERIC("BLE_GENERIC", false, true),
  BLE_EDDYSTONE_UID("BLE_EDDYSTONE_UID", false, true),
  UNDEFINED("UNDEFINED", false, false);

  private BeaconType(String name, boolean isWifi, boolean isBle) {
    this.name = name;
    this.wifi = isWifi;
    this.ble = isBle;
  }

  /**
   * Matches names case-insensitively. An unknown or null name throws IllegalArgumentException,
   * which UidDataPair catches to fall back to UNDEFINED.
   */
  public static BeaconType fromName(String name) {
    for (BeaconType t : values()) {
      if (t.getName().equalsIgnoreCase(name)) {
        return t;
      }
    }
    throw new IllegalArgumentException();
  }

  private final String name;
  private final boolean wifi;
  private final boolean ble;

  public boolean isWifi() {
    return this.wifi;
  }

  public boolean isBle() {
    return this.ble;
  }

  public String getName() {
    return this.name;
  }
}
