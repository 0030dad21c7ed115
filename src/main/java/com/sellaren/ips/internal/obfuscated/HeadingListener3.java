/*
 * Merges MotionSensorHeadingListener and PositioningSettingsHandler into one listener type. Its
 * nested helpers let an implementer forward five callbacks to the matching
 * PositioningSettingsHandler default methods, null-checking object arguments first.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface HeadingListener3 extends MotionSensorHeadingListener, PositioningSettingsHandler {


    final class HeadingListenerDefaults {
        public static void notifyDefaults(HeadingListener3 listener) {
            PositioningSettingsHandler.DefaultMethods.noop(listener);
        }

        /**
         * Each helper takes the listener as an explicit argument because static methods have no
         * receiver. Only the event argument is null-checked; the listener itself is passed on
         * unchecked.
         */
        public static void notifyNavFilterHeading(HeadingListener3 listener, NavHeadingEstimate navFilterHeadingEstimate) {
            Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
            PositioningSettingsHandler.DefaultMethods.setHeadingEstimate(listener, navFilterHeadingEstimate);
        }

        public static void notifyMotionType(HeadingListener3 listener, MovementType motionType) {
            Intrinsics.checkNotNullParameter(motionType, "motionType");
            PositioningSettingsHandler.DefaultMethods.setMotionType(listener, motionType);
        }

        public static void notifySettings(HeadingListener3 listener, Settings settings) {
            Intrinsics.checkNotNullParameter(settings, "settings");
            PositioningSettingsHandler.DefaultMethods.setSettings(listener, settings);
        }

        /**
         * The heading is a primitive double, so unlike the other helpers this one has no null
         * check.
         */
        public static void notifyDefaultsWithValue(HeadingListener3 listener, double d) {
            PositioningSettingsHandler.DefaultMethods.setHeading(listener, d);
        }
    }

}
