/*
 * Reads text with BeaconRegion.Builder and wraps the regions it returns in a BeaconRegionsValue.
 */
package com.sellaren.ips.internal.obfuscated

internal object StringToBeaconRegions : Transform<String, BeaconRegionsValue> {
    override operator fun invoke(it: String): BeaconRegionsValue {
        return BeaconRegionsValue(BeaconRegion.Builder().read(it))
    }
}
