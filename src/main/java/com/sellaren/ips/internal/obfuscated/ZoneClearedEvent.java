package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

/**
 * Sent on stop. It reaches listeners as onZoneExited, so they cannot tell a stop from a real exit.
 */
final class ZoneClearedEvent extends Lambda2 implements Transform {
    final Zone2 zone;

    ZoneClearedEvent(Zone2 zone2) {
        super(1);
        this.zone = zone2;
    }

    @Override
    public Object invoke(Object obj) {
        onZoneCleared((ZoneDetectionListener) obj);
        return Unit.INSTANCE;
    }

    public final void onZoneCleared(ZoneDetectionListener it) {
        Intrinsics2.checkNotNullParameter(it, "it");
        it.onZoneExited(this.zone);
    }
}
