/*
 * Joins the heading, motion-sensor and settings listener interfaces into one output type. The
 * static Defaults helpers forward to PositioningSettingsHandler.DefaultMethods so that
 * implementers can delegate to them.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface LocationOutput extends MotionSensorHeadingListener, PositioningSettingsHandler, HeadingListener2 {

    public final static class Defaults {

        public static void applyDefault(LocationOutput out) {
            PositioningSettingsHandler.DefaultMethods.noop((PositioningSettingsHandler)out);
        }

        public static void applyDefaultSettings(LocationOutput out, Settings settings) {
            // Only settings is null-checked; out is passed on as given.
            Intrinsics.checkNotNullParameter(settings, "settings");
            PositioningSettingsHandler.DefaultMethods.setSettings((PositioningSettingsHandler)out, settings);
        }

        public static void applyDefaultValue(LocationOutput out, double deg) {
            PositioningSettingsHandler.DefaultMethods.setHeading((PositioningSettingsHandler)out, deg);
        }
    }
}
