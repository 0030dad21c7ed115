/*
 * Returns true only on API level 18 (Jelly Bean MR2) or newer with a default Bluetooth adapter
 * present.
 */
package com.brabevel;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

public class BluetoothSupport {
    public static boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                BluetoothAdapter.getDefaultAdapter() != null);
    }
}
