/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): what the BLE advertiser asks
 * the core for its frame. No per-model table ships here, so every model's measured power is the
 * usual iBeacon calibration at one metre, -59 dBm. Major/minor is the stand-in's own packing, which
 * only it reads back (ShadowInteractionManagerImpl): 24 bits of the device id's hash in major and
 * minor's high byte, the measured power in minor's low byte.
 */
package multiplatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.interaction.ble.advertiser.BleDeviceAdvertiser", isInAndroidSdk = false)
public class ShadowBleDeviceAdvertiser {
    @Implementation
    protected int getMeasuredPower0(String model) {
        return -59;
    }

    @Implementation
    protected int getMajorMinorForDeviceIdAndRssiAtOneMeter0(String deviceId, int measuredPower) {
        return (deviceId.hashCode() & 0xFFFFFF) << 8 | (measuredPower & 0xFF);
    }
}
