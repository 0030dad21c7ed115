/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): an interaction the interaction
 * manager recorded (NativeCores.InteractionData) hands back its device id, when it began, how long
 * it lasted (first to last detection, ms), its average distance and where it began; it has no POI
 * code.
 */
package multiplatform;

import com.brabevel.core.interaction.model.Interaction;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.InteractionData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Interaction.class, isInAndroidSdk = false)
public class ShadowInteraction {
    private static InteractionData data(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected String getDeviceId0(CppSharedPtr ptr) {
        return data(ptr).deviceId;
    }

    @Implementation
    protected long getTimestamp0(CppSharedPtr ptr) {
        return data(ptr).timestamp;
    }

    @Implementation
    protected long getDuration0(CppSharedPtr ptr) {
        return data(ptr).lastTimestamp - data(ptr).timestamp;
    }

    @Implementation
    protected double getAverageDistance0(CppSharedPtr ptr) {
        return data(ptr).distanceSum / data(ptr).distanceCount;
    }

    @Implementation
    protected Location getLocation0(CppSharedPtr ptr) {
        return data(ptr).location == null ? null : StraightPaths.location(data(ptr).location);
    }
}
