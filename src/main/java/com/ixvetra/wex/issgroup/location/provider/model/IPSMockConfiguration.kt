/*
 * Mutable enabled flag and the position list that LocationsMock cycles through.
 */
package com.ixvetra.wex.issgroup.location.provider.model

data class IPSMockConfiguration (var enabled:Boolean, var data:List<Position>)
