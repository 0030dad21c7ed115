/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a location hands back what it
 * was made with. It is valid with venue, facility and level; GPS-valid with a latitude or
 * longitude other than 0.
 */
package multiplatform;

import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Location.class, isInAndroidSdk = false)
public class ShadowLocation {
    static LocationData data(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected static CppSharedPtr deserializeLocation0(byte[] bytes) {
        return NativeHeap.deserialize(bytes);
    }

    @Implementation
    protected float getX0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).x;
    }

    @Implementation
    protected float getY0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).y;
    }

    @Implementation
    protected double getLatitude0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).latitude;
    }

    @Implementation
    protected double getLongitude0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).longitude;
    }

    @Implementation
    protected CppSharedPtr getVenue0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.put(data(cppSharedPtr).venue);
    }

    @Implementation
    protected CppSharedPtr getFacility0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.put(data(cppSharedPtr).facility);
    }

    @Implementation
    protected CppSharedPtr getLevel0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.put(data(cppSharedPtr).level);
    }

    static boolean isValid(LocationData data) {
        return data.venue != null && data.facility != null && data.level != null;
    }

    @Implementation
    protected boolean isValid0(CppSharedPtr cppSharedPtr) {
        return isValid(data(cppSharedPtr));
    }

    @Implementation
    protected boolean isGpsValid0(CppSharedPtr cppSharedPtr) {
        LocationData data = data(cppSharedPtr);
        return data.latitude != 0 || data.longitude != 0;
    }

    @Implementation
    protected boolean isValidExceptVenueFacility0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).level != null;
    }

    @Implementation
    protected boolean isValidExceptVenue0(CppSharedPtr cppSharedPtr) {
        LocationData data = data(cppSharedPtr);
        return data.facility != null && data.level != null;
    }

    @Implementation
    protected byte[] serializeLocation0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.serialize(data(cppSharedPtr));
    }
}
