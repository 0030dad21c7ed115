/*
 * Listener action that calls onZoneExited with the captured zone; ZoneDetectionManager uses it
 * when an entered zone is reported outside, and ZoneClearedEvent makes the same call on stop.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZoneExitedEvent extends Lambda implements Transform {
    final Zone2 zone;

    ZoneExitedEvent(Zone2 zone2) {
        super(1);
        this.zone = zone2;
    }

    @Override
    public Object invoke(Object obj) {
        onZoneExited((ZoneDetectionListener) obj);
        return Unit.INSTANCE;
    }

    public final void onZoneExited(ZoneDetectionListener it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.onZoneExited(this.zone);
    }
}
