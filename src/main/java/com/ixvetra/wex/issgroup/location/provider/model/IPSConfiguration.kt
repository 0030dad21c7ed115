/*
 * Contract exposing a vendor string and nullable, replaceable mock settings.
 */
package com.ixvetra.wex.issgroup.location.provider.model

interface IPSConfiguration{
    val vendor:String
    var mock: IPSMockConfiguration?
}
