package com.ixvetra.wex.issgroup.location.provider.model.geojson

// Coordinates are represented by arrays containing lon, lat, and possibly alt
typealias Coordinates = Array<Double>

/**
 * Index 0 holds longitude, per GeoJSON order; reading it on an empty array throws.
 */
val Coordinates.lon: Double
    get(){return this[0]}

val Coordinates.lat: Double
    get(){return this[1]}

/**
 * Altitude is optional and present only when a third element exists.
 */
val Coordinates.alt: Double?
    get(){ return if (this.size > 2) { this [2] } else null}
