/*
 * Parses text into a BeaconRegionsValue by delegating to ValueParser with that class as the target
 * type.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToBeaconRegionsValue : Transform<String, BeaconRegionsValue> {
    override operator fun invoke(it: String): BeaconRegionsValue {
        return ValueParser.parse(it, BeaconRegionsValue::class.java)
    }
}
