/*
 * Listener action that calls onZoneEntered with the captured zone; ZoneDetectionManager passes one
 * to forEachListener for each newly entered zone.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZoneEnteredEvent extends Lambda implements Transform {
    final Zone2 zone;

    ZoneEnteredEvent(Zone2 zone2) {
        super(1);
        this.zone = zone2;
    }

    @Override
    public Object invoke(Object obj) {
        onZoneEntered((ZoneDetectionListener) obj);
        return Unit.INSTANCE;
    }

    public final void onZoneEntered(ZoneDetectionListener it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.onZoneEntered(this.zone);
    }
}
