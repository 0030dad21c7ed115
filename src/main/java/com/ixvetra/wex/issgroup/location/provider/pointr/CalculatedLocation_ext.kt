/*
 * Renders a nullable computed location as one text line. A null receiver, or a missing level or
 * facility, prints as "null".
 */
package com.ixvetra.wex.issgroup.location.provider.pointr

import com.brabevel.core.positioning.model.CalculatedLocation

fun CalculatedLocation?.asString(): String {
    return if(this == null) "null" else {
        "$latitude, $longitude " +
                "FloorIndex ${this.level?.index} " +
                "Building ${this.facility?.externalIdentifier}"
    }
}

fun CalculatedLocation?.toString(): String = this.asString()
