package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

/**
 * Delivers one provider error to one listener.
 */
final class ZoneErrorEvent extends Lambda2 implements Transform {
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
        Intrinsics2.checkNotNullParameter(it, "it");
        it.onError(this.error);
    }
}
