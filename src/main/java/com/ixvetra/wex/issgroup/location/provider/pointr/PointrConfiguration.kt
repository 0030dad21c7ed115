/*
 * Holds the Pointr vendor settings: the environment, the license key and an optional mock setup.
 * Equality and hashing use the same values, so two configurations that differ only in their mock
 * settings compare equal and share a hash.
 */
package com.ixvetra.wex.issgroup.location.provider.pointr

import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration
import com.brabevel.core.management.models.PointrEnvironment

data class PointrConfiguration(
    var environment: PointrEnvironment,
    var licenseKey: String,
    override var mock: IPSMockConfiguration?
): IPSConfiguration {

    override val vendor: String = "POINTR"

    // The mock configuration is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PointrConfiguration

        if (environment != other.environment) return false
        if (licenseKey != other.licenseKey) return false
        // The vendor is fixed for this class, so once the class check has passed, this line never
        // rejects.
        if (vendor != other.vendor) return false

        return true
    }

    /**
     * Combines the same fields as equals with the 31-multiplier pattern, so equal objects always
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = environment.hashCode()
        result = 31 * result + licenseKey.hashCode()
        result = 31 * result + vendor.hashCode()
        return result
    }
}
