package com.sellaren.ips.internal.obfuscated;

public interface LocationOutput extends MotionSensorHeadingListener, PositioningSettingsHandler, HeadingListener2 {

    public final static class Defaults {

        /**
         * Each method here forwards to the PositioningSettingsHandler default behaviour for an
         * instance that cannot call the interface defaults itself.
         */
        public static void applyDefault(LocationOutput out) {
            PositioningSettingsHandler.DefaultMethods.noop((PositioningSettingsHandler)out);
        }

        public static void applyDefaultSettings(LocationOutput out, Settings settings) {
            bup.b(settings, "settings");
            PositioningSettingsHandler.DefaultMethods.setSettings((PositioningSettingsHandler)out, settings);
        }

        public static void applyDefaultValue(LocationOutput out, double deg) {
            PositioningSettingsHandler.DefaultMethods.setHeading((PositioningSettingsHandler)out, deg);
        }
    }
}
