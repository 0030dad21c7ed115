/*
 * Geometry holding several separate points, each one coordinate array.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

import java.util.ArrayList

data class MultiPoint(
    val coordinates: ArrayList<Coordinates>):
    Geometry
{
    override val type = "MultiPoint"
}
