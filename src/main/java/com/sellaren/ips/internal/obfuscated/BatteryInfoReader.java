/*
 * Takes one battery snapshot and turns its level, scale, status and health extras into a
 * BatteryInfo. It does this by registering a null receiver for the battery-changed action, which
 * returns the last sticky broadcast without subscribing. Callers go through the Companion
 * singleton, because the outer class cannot be built.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the system's sticky battery broadcast.
 */
public final class BatteryInfoReader {
    public static final Companion Companion = new Companion();

    private BatteryInfoReader() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The current battery state, or null when the system reports none. */
        public BatteryInfo read(Context context) {
            // With a null receiver nothing stays registered, so no unregister call is needed. The
            // result is null when no battery broadcast has been sent yet.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return null;
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The integer division truncates: level 37 on scale 50 gives 3700 / 50 = 74. A missing
            // level, or a zero or missing scale, gives -1 instead of dividing by zero.
            int percentage = level >= 0 && scale > 0 ? level * 100 / scale : -1;
            return new BatteryInfo(percentage, statusName(battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1)),
                    healthName(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)));
        }

        /**
         * Codes outside the four known states map to UNKNOWN, and so does the -1 used for a
         * missing extra.
         */
        private static String statusName(int status) {
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING: return "CHARGING";
                case BatteryManager.BATTERY_STATUS_DISCHARGING: return "DISCHARGING";
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return "NOT_CHARGING";
                case BatteryManager.BATTERY_STATUS_FULL: return "FULL";
                default: return "UNKNOWN";
            }
        }

        /**
         * BATTERY_HEALTH_UNSPECIFIED_FAILURE is shortened to FAILURE, and unknown or missing codes
         * give UNKNOWN.
         */
        private static String healthName(int health) {
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_GOOD: return "GOOD";
                case BatteryManager.BATTERY_HEALTH_OVERHEAT: return "OVERHEAT";
                case BatteryManager.BATTERY_HEALTH_DEAD: return "DEAD";
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return "OVER_VOLTAGE";
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: return "FAILURE";
                case BatteryManager.BATTERY_HEALTH_COLD: return "COLD";
                default: return "UNKNOWN";
            }
        }
    }
}
