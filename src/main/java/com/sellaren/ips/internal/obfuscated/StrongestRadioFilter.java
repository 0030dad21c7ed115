/*
 * Runs scans through a RadioScanBuffer2 and then keeps at most getMaxStrongestRadios of the
 * buffered fixes, strongest RSSI first. For example, with a limit of 3 and five buffered fixes,
 * the three highest RSSI values are returned.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class StrongestRadioFilter implements RadioScanFilter {

    private final PropagationConfig settings;

    private final RadioScanBuffer2 buffer;

    public StrongestRadioFilter(PropagationConfig settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        this.settings = settings;
        this.buffer = new RadioScanBuffer2(settings);
    }

    private final List<PositionFix> limitToStrongest(List<? extends PositionFix> radioScan) {
        List sortedWith = CollectionUtils.sortedWith(radioScan, new RssiComparator());
        // A limit of 0 gives an empty list. A negative limit makes subList throw.
        return sortedWith.subList(0, Math.min(sortedWith.size(), this.settings.getMaxStrongestRadios()));
    }

    @Override
    public List<PositionFix> filter(List<? extends PositionFix> radioScan, long timestamp) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        List<PositionFix> filtered = this.buffer.filter(radioScan, timestamp);
        return limitToStrongest(filtered);
    }
}
