/*
 * Reads the sticky battery-changed broadcast and turns it into a BatteryInfo that holds a
 * plug-type code and a charge fraction. Passing a null receiver to registerReceiver registers
 * nothing and returns the current sticky intent, or null when there is none. In that case the
 * method logs a warning and returns null.
 */
package com.brabevel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.brabevel.core.management.models.BatteryInfo;
import com.brabevel.core.nativecore.wrappers.Plog;

public final class BatteryInfoProvider {
    private BatteryInfoProvider() {
    }

    public static BatteryInfo getBatteryInfo(Context context) {

        // The outer IntentFilter constructor copies the inner filter, so both match the same
        // single action.
        Intent batteryBroadcast = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
        );

        if (batteryBroadcast == null) {
            Plog.w("android.intent.action.BATTERY_CHANGED not found in matching filters");
            return null;
        }

        int status = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Only CHARGING and FULL count as charging. Any other status, including one where the
        // device is plugged in but not charging, yields code 1 without reading EXTRA_PLUGGED.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // plug type codes: 0 unknown, 1 not plugged, 2 AC, 3 USB, 4 wireless
        int plugType = 0;

        if (isCharging) {
            int extraPlugType = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            switch (extraPlugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugType = 2;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugType = 3;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugType = 4;
                    break;
                // A missing extra (-1) or any other plug value leaves the code at 0.
                default:
                    Plog.w("Unexpected plug type. Setting to UNKNOWN");
                    break;
            }
        } else {
            plugType = 1;
        }

        int level = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The result is a fraction, not a percent: level 45 with scale 100 gives 0.45.
        float chargeLevel = level / (float) scale;

        return new BatteryInfo(plugType, chargeLevel);
    }
}
