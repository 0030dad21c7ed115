/*
 * Passes each scan result it receives straight to the map data selector's handleScan after a null
 * check. The selector is the only state it holds, and it is set once in the constructor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class BleScanForwarder implements BleScanListener {
    private final PositioningMapSource<String> positioningMapDataSelector;

    public BleScanForwarder(PositioningMapSource<String> positioningMapDataSelector) {
        Intrinsics.checkNotNullParameter(positioningMapDataSelector, "positioningMapDataSelector");
        this.positioningMapDataSelector = positioningMapDataSelector;
    }

    @Override // com.sellaren.ips.internal.obfuscated.ResultListener
    public void onResult(Copyable bleScan) {
        Intrinsics.checkNotNullParameter(bleScan, "bleScan");
        this.positioningMapDataSelector.handleScan(bleScan);
    }

}
