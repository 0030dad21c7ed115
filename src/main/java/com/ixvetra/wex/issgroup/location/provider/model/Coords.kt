/*
 * Location reading whose equality and hashing use only longitude, latitude, floor and building.
 */
package com.ixvetra.wex.issgroup.location.provider.model

data class Coords(
    val longitude: Double,
    val latitude: Double,
    val accuracy: Double,
    val floor: String?,
    val floorIndex: Int?,
    val building: String?,
    val heading: Double?,
    val speed: Double?
){
    /**
     * Accuracy, floorIndex, heading and speed are ignored, so two readings that differ only in
     * those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Coords

        if (longitude != other.longitude) return false
        if (latitude != other.latitude) return false
        if (floor != other.floor) return false
        if (building != other.building) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares; a null floor or building adds 0.
     */
    override fun hashCode(): Int {
        var result1 = longitude.hashCode()
        result1 = 31 * result1 + latitude.hashCode()
        result1 = 31 * result1 + (floor?.hashCode() ?: 0)
        result1 = 31 * result1 + (building?.hashCode() ?: 0)
        return result1
    }

}
