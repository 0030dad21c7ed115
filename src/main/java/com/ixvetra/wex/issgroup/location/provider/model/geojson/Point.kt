/*
 * A point geometry holding one coordinate array and tagged with the "Point" type.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

data class Point(
        val coordinates: Array<Double>
): Geometry {
    override val type: String = "Point"
}
