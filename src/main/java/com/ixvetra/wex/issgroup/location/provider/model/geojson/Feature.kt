package com.ixvetra.wex.issgroup.location.provider.model.geojson

/**
 * A single GeoJSON feature pairing one geometry of type T with free-form properties.
 */
data class Feature<T: Geometry>(
    val geometry: T,
    // GeoJSON allows ID to be an integer or a string; it is kept as a string here
    val id: String? = null,
    val properties: MutableMap<String, Any>):
    GeoJsonObject{
    override val type = "Feature"
}
