/*
 * Callback for location, heading, motion type and navigation filter events.
 * LocationLogListenerDefaults gives a static no-op default for every method except
 * onLocationUpdate.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface LocationLogListener {
    void onHeadingChanged(double d);

    void onLocationUpdate(SlCoordinate3D slCoordinate3D, double d, LocationStatus locationStatus, PositioningSource positioningSource, AvailabilityState availabilityState, double d2, MovementType movementType, LocationSource2 locationSource2, PositionVariability positionVariability);

    void onMotionType(MovementType movementType);

    void onNavFilterEstimate(NavHeadingEstimate navHeadingEstimate);

    /**
     * Each default does nothing beyond the non-null argument checks; onHeadingChanged has no check
     * because its argument is a primitive double.
     */
    public final class LocationLogListenerDefaults {
        public static void onHeadingChanged(LocationLogListener locationLogListener, double d) {
        }

        public static void onMotionType(LocationLogListener locationLogListener, MovementType movementType) {
            Intrinsics.checkNotNullParameter(movementType, "motionType");
        }

        public static void onNavFilterEstimate(LocationLogListener locationLogListener, NavHeadingEstimate navHeadingEstimate) {
            Intrinsics.checkNotNullParameter(navHeadingEstimate, "navFilterHeadingEstimate");
        }
    }
}
