/*
 * A multipolygon geometry whose coordinates are polygons, each made of rings of positions.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

data class MultiPolygon(
        val coordinates: ArrayList<ArrayList<ArrayList<Array<Double>>>>
): Geometry {
    override val type: String = "MultiPolygon"
}
