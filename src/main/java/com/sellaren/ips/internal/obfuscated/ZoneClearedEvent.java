/*
 * Listener action used when zone detection stops. It calls onZoneExited on each listener with the
 * captured zone, so to listeners a cleared zone looks like an ordinary exit.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZoneClearedEvent extends Lambda implements Transform {
    final Zone2 zone;

    ZoneClearedEvent(Zone2 zone2) {
        // Arity 1: each invocation receives one listener.
        super(1);
        this.zone = zone2;
    }

    @Override
    public Object invoke(Object obj) {
        onZoneCleared((ZoneDetectionListener) obj);
        return Unit.INSTANCE;
    }

    public final void onZoneCleared(ZoneDetectionListener it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.onZoneExited(this.zone);
    }
}
