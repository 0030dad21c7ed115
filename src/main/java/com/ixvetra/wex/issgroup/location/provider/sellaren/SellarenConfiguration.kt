/*
 * Holds the Sellaren settings: an API key, map keys, an optional floor mapping and an optional
 * mock setup. Equality and hashing use only the API key, the map keys and the vendor.
 */
package com.ixvetra.wex.issgroup.location.provider.sellaren

import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration

data class SellarenConfiguration(
        var apiKey: String,
        var mapKeys: List<String>,
        var floorMapping: Map<String,Int>?,
        override var mock: IPSMockConfiguration?
): IPSConfiguration{
    /**
     * A getter with no backing field, so the vendor adds no stored state.
     */
    override val vendor: String
    get() = "SELLAREN"

    // The floor mapping and mock configuration are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SellarenConfiguration

        if (apiKey != other.apiKey) return false
        // Uses list equality, so the same keys in a different order make two configurations
        // unequal.
        if (mapKeys != other.mapKeys) return false
        if (vendor != other.vendor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = apiKey.hashCode()
        result = 31 * result + mapKeys.hashCode()
        result = 31 * result + vendor.hashCode()
        return result
    }
}
