/*
 * Geometry made of other geometries, which may include nested collections.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

import java.util.ArrayList

data class GeometryCollection(
    val geometries: ArrayList<Geometry>):
    Geometry{
        override val type = "GeometryCollection"
}
