/*
 * Turns a BeaconRegionsSetValue into text by writing its regions, as a list, with a new
 * BeaconRegion.Builder.
 */
package com.sellaren.ips.internal.obfuscated

internal object BeaconRegionsSetToString : Transform<BeaconRegionsSetValue, String> {
    override operator fun invoke(it: BeaconRegionsSetValue): String {
        return BeaconRegion.Builder().write(it.beaconRegions.toList())
    }
}
