package com.ixvetra.wex.issgroup.location.provider.model.geojson

import java.util.ArrayList

/**
 * An ordered list of positions forming one connected GeoJSON line.
 */
data class LineString(
    val coordinates: ArrayList<Coordinates>):
    Geometry
{
    override val type = "LineString"
}
