package com.ixvetra.wex.issgroup.location.provider

import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration

/**
 * Supplies mock locations that override those in the IPS configuration.
 */
interface MockLocationImportCallback {
    /**
     * Returns the mock configuration to use in place of the one in the IPS configuration.
     * Mock locations are only used when it is enabled and has data.
     */
    fun importMockLocations(): IPSMockConfiguration?
}
