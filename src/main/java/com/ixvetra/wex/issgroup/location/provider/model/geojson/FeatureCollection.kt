/*
 * GeoJSON FeatureCollection whose features all carry geometries of type T.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson


data class FeatureCollection<T: Geometry>(
    val features: MutableList<Feature<T>>):
    GeoJsonObject{
        override val type = "FeatureCollection"
}
