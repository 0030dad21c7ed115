/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a calculated location keeps
 * the values it is made with and hands them back.
 */
package multiplatform;

import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the values a calculated location is made with in a LocationData on NativeHeap and hands
 * them back; venue, facility and level are stored as the heap objects their pointers name, or null
 * for a null pointer. Serializing gives eight bytes naming the object in this process only, and
 * deserializing those bytes gives a new shared reference to that same object.
 */
@Implements(value = CalculatedLocation.class, isInAndroidSdk = false)
public class ShadowCalculatedLocation extends ShadowLocation {
    @Implementation
    protected static CppSharedPtr createCalculatedLocation0(float x, float y, double latitude, double longitude,
            CppSharedPtr venue, CppSharedPtr facility, CppSharedPtr level, int type, int state, float accuracy,
            float orientation, float orientationAccuracy, int orientationAccuracyClass, long timestamp) {
        LocationData data = new LocationData();
        data.x = x;
        data.y = y;
        data.latitude = latitude;
        data.longitude = longitude;
        data.venue = NativeHeap.get(venue);
        data.facility = NativeHeap.get(facility);
        data.level = NativeHeap.get(level);
        data.type = type;
        data.state = state;
        data.accuracy = accuracy;
        data.orientation = orientation;
        data.orientationAccuracy = orientationAccuracy;
        data.orientationAccuracyClass = orientationAccuracyClass;
        data.timestamp = timestamp;
        return NativeHeap.put(data);
    }

    @Implementation
    protected static CppSharedPtr deserializeCalculatedLocation0(byte[] bytes) {
        return NativeHeap.deserialize(bytes);
    }

    @Implementation
    protected int getType0(CppSharedPtr p0) {
        return data(p0).type;
    }

    @Implementation
    protected int getState0(CppSharedPtr p0) {
        return data(p0).state;
    }

    @Implementation
    protected float getAccuracy0(CppSharedPtr p0) {
        return data(p0).accuracy;
    }

    @Implementation
    protected float getOrientation0(CppSharedPtr p0) {
        return data(p0).orientation;
    }

    @Implementation
    protected float getOrientationAccuracy0(CppSharedPtr p0) {
        return data(p0).orientationAccuracy;
    }

    @Implementation
    protected int getOrientationAccuracyClass0(CppSharedPtr p0) {
        return data(p0).orientationAccuracyClass;
    }

    @Implementation
    protected long getTimestamp0(CppSharedPtr p0) {
        return data(p0).timestamp;
    }

    @Implementation
    protected byte[] serializeCalculatedLocation0(CppSharedPtr p0) {
        return NativeHeap.serialize(data(p0));
    }
}
