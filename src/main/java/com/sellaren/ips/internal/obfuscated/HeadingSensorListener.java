/*
 * Combines the settings handler, heading listener and sensor sample listener interfaces into one
 * type. Its nested helpers let implementers hand callbacks to existing default methods: pressure
 * goes to the SensorSampleListener default after a null check, while the settings, motion type,
 * heading and no-argument cases go to the PositioningSettingsHandler defaults.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface HeadingSensorListener extends PositioningSettingsHandler, HeadingListener2, SensorSampleListener {

    final class HeadingSensorListenerDefaults {
        public static void notifyDefaults(HeadingSensorListener listener) {
            PositioningSettingsHandler.DefaultMethods.noop(listener);
        }

        public static void notifyDefaultsWithValue(HeadingSensorListener listener, double d) {
            PositioningSettingsHandler.DefaultMethods.setHeading(listener, d);
        }

        public static void notifyPressure(HeadingSensorListener listener, TimeStamped pressure) {
            Intrinsics.checkNotNullParameter(pressure, "pressure");
            // The cast selects the SensorSampleListener default. It always succeeds, since this
            // interface extends SensorSampleListener.
            SensorSampleListener.Defaults.checkPressure((SensorSampleListener) listener, pressure);
        }

        public static void notifyMotionType(HeadingSensorListener listener, MovementType motionType) {
            Intrinsics.checkNotNullParameter(motionType, "motionType");
            PositioningSettingsHandler.DefaultMethods.setMotionType(listener, motionType);
        }

        public static void notifySettings(HeadingSensorListener listener, Settings settings) {
            Intrinsics.checkNotNullParameter(settings, "settings");
            PositioningSettingsHandler.DefaultMethods.setSettings(listener, settings);
        }
    }


}
