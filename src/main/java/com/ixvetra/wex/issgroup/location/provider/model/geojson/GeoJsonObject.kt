/*
 * Common contract for the GeoJSON models, exposing their GeoJSON type string.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

interface GeoJsonObject {
    val type: String
}
