/*
 * Receives callbacks from a session: a LocationLogListener that is also given the session's merged
 * settings and asked to refresh once the estimator exists. DefaultMethods holds static default
 * bodies that take the handler as $this. The heading helpers delegate to
 * LocationLogListenerDefaults, with null checks on object arguments, and noop does nothing.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public interface PositioningSettingsHandler extends LocationLogListener
{
    void setSettings(Settings settings);

    void refresh();

    final class DefaultMethods
    {
        /**
         * Only checks the argument, throwing via Kotlin's Intrinsics when settings is null;
         * otherwise it has no effect.
         */
        public static void setSettings(PositioningSettingsHandler $this, Settings settings)
        {
            Intrinsics.checkNotNullParameter(settings, "settings");
        }

        public static void setHeading(PositioningSettingsHandler $this, double heading)
        {
            com.sellaren.ips.internal.obfuscated.LocationLogListener.LocationLogListenerDefaults.onHeadingChanged($this, heading);
        }

        public static void setHeadingEstimate(PositioningSettingsHandler $this, NavHeadingEstimate navFilterHeadingEstimate)
        {
            Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
            com.sellaren.ips.internal.obfuscated.LocationLogListener.LocationLogListenerDefaults.onNavFilterEstimate($this, navFilterHeadingEstimate);
        }

        public static void setMotionType(PositioningSettingsHandler $this, MovementType motionType)
        {
            Intrinsics.checkNotNullParameter(motionType, "motionType");
            com.sellaren.ips.internal.obfuscated.LocationLogListener.LocationLogListenerDefaults.onMotionType($this, motionType);
        }

        public static void noop(PositioningSettingsHandler $this)
        {

        }
    }
}
