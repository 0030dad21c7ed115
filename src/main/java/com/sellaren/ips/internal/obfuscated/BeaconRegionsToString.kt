/*
 * Turns a BeaconRegionsValue into text by writing its regions, as a list, with
 * BeaconRegion.Builder.
 */
package com.sellaren.ips.internal.obfuscated

internal object BeaconRegionsToString : Transform<BeaconRegionsValue, String> {
    override operator fun invoke(it: BeaconRegionsValue): String {
        return BeaconRegion.Builder().write(it.beaconRegions.toList())
    }
}
