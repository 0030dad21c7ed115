/*
 * Renders nullable indoor coordinates as "lat, lng FloorId id", or as "null" when the receiver is
 * null.
 */
package com.ixvetra.wex.issgroup.location.provider.sellaren

import com.sellaren.ips.LocationCoordinates

fun LocationCoordinates?.asString(): String {
    return if(this == null) "null" else {
        "$latitude, $longitude " +
                "FloorId ${this.floorId.value}"
    }
}

fun LocationCoordinates?.toString(): String = this.asString()
