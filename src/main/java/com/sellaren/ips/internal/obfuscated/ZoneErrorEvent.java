/*
 * Listener action that hands the captured ZoneDetectionError to a listener's onError;
 * ZoneDetectionManager uses it to forward zone provider failures to its listeners.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZoneErrorEvent extends Lambda implements Transform {
    final ZoneDetectionError error;

    ZoneErrorEvent(ZoneDetectionError zoneDetectionError) {
        super(1);
        this.error = zoneDetectionError;
    }

    @Override
    public Object invoke(Object obj) {
        onZoneError((ZoneDetectionListener) obj);
        return Unit.INSTANCE;
    }

    public final void onZoneError(ZoneDetectionListener it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.onError(this.error);
    }
}
