/*
 * Reads text with a new BeaconRegion.Builder and wraps the regions it returns in a
 * BeaconRegionsSetValue.
 */
package com.sellaren.ips.internal.obfuscated

internal object StringToBeaconRegionsSet : Transform<String, BeaconRegionsSetValue> {
    override operator fun invoke(it: String): BeaconRegionsSetValue {
        return BeaconRegionsSetValue(BeaconRegion.Builder().read(it))
    }
}
