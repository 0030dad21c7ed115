/*
 * Four radio source kinds, including iOS iBeacon, plus UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

public enum SourceType {
    WIFI,
    BLE,
    IBEACON_IOS,
    UNDEFINED
}
