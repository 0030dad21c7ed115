/*
 * Geometry whose coordinates are an ordered list of lon/lat(/alt) arrays.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson


data class LineString(
    val coordinates: MutableList<Coordinates>):
    Geometry
{
    override val type = "LineString"
}
