/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the location data supplier's
 * native side. It computes no position from beacons; a GPS fix it is fed becomes the current
 * position as it is (latitude, longitude, accuracy, time).
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;

import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.LocationDataCore;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.positioning.internal.LocationDataSupplierImpl", isInAndroidSdk = false)
public class ShadowLocationDataSupplierImpl {
    @Implementation
    protected CppSharedPtr createAndSetNativeLocationDataSupplier0(CppSharedPtr locationDataSupplierPtr,
            @ClassName("com.brabevel.core.positioning.internal.LocationDataSupplierImpl") Object javaLocationDataSupplier) {
        LocationDataCore core = NativeHeap.get(locationDataSupplierPtr);
        core.supplier = javaLocationDataSupplier;
        return NativeHeap.put(core);
    }

    @Implementation
    protected void feedGpsData0(CppSharedPtr locationDataSupplierPtr, double latitude, double longitude, float accuracy, long timestamp) {
        LocationData data = new LocationData();
        data.latitude = latitude;
        data.longitude = longitude;
        data.accuracy = accuracy;
        data.timestamp = timestamp;
        ShadowPositionManagerImpl.locate(NativeHeap.<LocationDataCore>get(locationDataSupplierPtr).positions, data);
    }
}
