/*
 * Marker for GeoJSON geometries and the upper bound on Feature's type parameter.
 */
package com.ixvetra.wex.issgroup.location.provider.model.geojson

interface Geometry: GeoJsonObject;
