/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a mapped beacon hands back the
 * content it was loaded with (NativeCores.MappedBeaconData); x and y are its place on its level.
 */
package multiplatform;

import com.brabevel.core.management.models.MappedBeacon;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.MappedBeaconData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MappedBeacon.class, isInAndroidSdk = false)
public class ShadowMappedBeacon {
    private static MappedBeaconData beacon(CppSharedPtr pointer) {
        return NativeHeap.get(pointer);
    }

    @Implementation
    protected String getUUID0(CppSharedPtr pointer) {
        return beacon(pointer).uuid;
    }

    @Implementation
    protected int getMajor0(CppSharedPtr pointer) {
        return beacon(pointer).major;
    }

    @Implementation
    protected int getMinor0(CppSharedPtr pointer) {
        return beacon(pointer).minor;
    }

    @Implementation
    protected int getX0(CppSharedPtr pointer) {
        return (int) beacon(pointer).x;
    }

    @Implementation
    protected int getY0(CppSharedPtr pointer) {
        return (int) beacon(pointer).y;
    }

    @Implementation
    protected String getTitle0(CppSharedPtr pointer) {
        return beacon(pointer).title;
    }

    @Implementation
    protected boolean isEnabled0(CppSharedPtr pointer) {
        return beacon(pointer).enabled;
    }
}
