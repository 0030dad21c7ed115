/*
 * Immutable value holding a charging state and a battery level. The charging state is an int
 * constrained by the nested source-only annotation.
 */
package com.brabevel.core.management.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BatteryInfo {
  private static final float MIN_BATTERY_LEVEL = 0;
  private static final float MAX_BATTERY_LEVEL = 1;

  private final int chargingState;
  private final float batteryLevel;

  /**
   * Both values are stored exactly as passed.
   */
  public BatteryInfo(@ChargingState final int chargingState, final float batteryLevel) {
    this.chargingState = chargingState;
    this.batteryLevel = batteryLevel;
  }

  @ChargingState
  public int getChargingState() {
    return chargingState;
  }

  /**
   * The battery's level, normalized to the range [0, 1].
   */
  public float getBatteryLevel() {
    return batteryLevel;
  }

  /**
   * Source-retained int constants for the charging state; 0 stands for unknown.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChargingState {
    int UNKNOWN = 0;
    int NOT_CHARGING = 1;
    int AC_CHARGING = 2;
    int USB_CHARGING = 3;
    int WIRELESS_CHARGING = 4;
  }
}
