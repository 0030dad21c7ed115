package com.ixvetra.wex.issgroup.location.provider.model.geojson

/**
 * First ring is the outer boundary; later rings are holes.
 */
data class Polygon(
        val coordinates: ArrayList<ArrayList<Array<Double>>>
): Geometry{
    override val type: String = "Polygon"
    // Evaluated once at construction: more than one ring means inner rings (holes)
    val hasHoles: Boolean = coordinates.size > 1
}
