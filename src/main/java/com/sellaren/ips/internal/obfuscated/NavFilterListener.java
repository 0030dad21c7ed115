/*
 * Gives NavFilterListener implementations static helpers that route resets, scalar headings,
 * heading estimates and motion types to the PositioningSettingsHandler default methods, so
 * implementations can call them from their overrides.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface NavFilterListener extends PositioningSettingsHandler {

    public static final class Defaults {
        public static void reset(NavFilterListener arg) {
            // Each helper casts the listener to its parent interface, which always succeeds
            // because NavFilterListener extends it.
            PositioningSettingsHandler.DefaultMethods.noop((PositioningSettingsHandler)arg);
        }

        public static void onScalar(NavFilterListener arg, double value) {
            // The scalar is passed on as a heading value.
            PositioningSettingsHandler.DefaultMethods.setHeading((PositioningSettingsHandler)arg, value);
        }

        public static void onNavFilterHeadingEstimate(NavFilterListener arg, NavHeadingEstimate navFilterHeadingEstimate) {
            Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
            PositioningSettingsHandler.DefaultMethods.setHeadingEstimate((PositioningSettingsHandler)arg, navFilterHeadingEstimate);
        }

        public static void onMotionType(NavFilterListener arg, MovementType motionType) {
            Intrinsics.checkNotNullParameter(motionType, "motionType");
            PositioningSettingsHandler.DefaultMethods.setMotionType((PositioningSettingsHandler)arg, motionType);
        }
    }
}
