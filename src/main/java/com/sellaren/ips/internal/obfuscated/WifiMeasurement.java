/*
 * PositionFix subtype extended by both Wi-Fi measurement interfaces; it declares no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface WifiMeasurement extends PositionFix {



}
