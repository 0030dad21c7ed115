/*
 * Geometry holding several line strings, each an inner list of coordinate arrays.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

import java.util.ArrayList

data class MultiLineString(
    val coordinates: ArrayList<ArrayList<Coordinates>>):
    Geometry
{
    override val type = "MultiLineString"
}
