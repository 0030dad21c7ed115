/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the "invalid" markers, each a
 * value a real one never takes (positions lie in 0..1, identifiers are positive).
 */
package multiplatform;

import com.brabevel.core.positioning.model.PositioningTypes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PositioningTypes.class, isInAndroidSdk = false)
public class ShadowPositioningTypes {
    @Implementation
    protected static float getInvalidPosition() {
        return -1f;
    }

    @Implementation
    protected static int getInvalidLevel() {
        return Integer.MIN_VALUE;
    }

    @Implementation
    protected static int getInvalidFacility() {
        return -1;
    }

    @Implementation
    protected static int getInvalidVenue() {
        return -1;
    }

    @Implementation
    protected static float getInvalidAccuracy() {
        return -1f;
    }

    @Implementation
    protected static float getInvalidOrientation() {
        return -999f;
    }
}
