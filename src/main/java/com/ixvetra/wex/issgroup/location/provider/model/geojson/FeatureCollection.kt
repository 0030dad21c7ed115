package com.ixvetra.wex.issgroup.location.provider.model.geojson

import java.util.ArrayList

/**
 * A GeoJSON feature collection whose features all share geometry type T.
 */
data class FeatureCollection<T: Geometry>(
    val features: ArrayList<Feature<T>>):
    GeoJsonObject{
        override val type = "FeatureCollection"
}
