/*
 * Timestamped Coords whose equality and hash come only from coords.
 */
package com.ixvetra.wex.issgroup.location.provider.model

data class Position(
    val coords: Coords,
    val timestamp: Long
){

    /**
     * The timestamp is ignored, so one place seen at different times counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Position

        if (coords != other.coords) return false

        return true
    }

    override fun hashCode(): Int {
        return coords.hashCode()
    }

    override fun toString(): String {
        return "Position(${coords.latitude}N ${coords.longitude}E Floor ${coords.floor} (${coords.floorIndex}), Building ${coords.building})"
    }
}
