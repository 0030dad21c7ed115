package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.Coordinate
import com.sellaren.ips.internal.obfuscated.DtoConverter
import com.sellaren.ips.internal.obfuscated.FloorId
import com.sellaren.ips.internal.obfuscated.GeoPoint
import com.sellaren.ips.internal.obfuscated.GeometryName
import com.sellaren.ips.internal.obfuscated.PolygonModel
import com.fasterxml.jackson.annotation.JsonProperty

data class PolygonDTO(
    @JsonProperty("floorId")
    var floorId: String? = null,
    @JsonProperty("coordinates")
    var coordinates: List<CoordinateDTO>? = null
) {

    /**
     * Throws IllegalStateException when the floor id or the coordinate list is null, and
     * NumberFormatException when the floor id is not an integer.
     */
    fun toSlGeometry(): PolygonModel {
        val floorId = checkNotNull(floorId) { "floor id must be present in DTO" }
        val floorRef = FloorId(floorId.toInt())

        return PolygonModel(
            GeometryName("OCAD Polygon"),
            checkNotNull(coordinates) { "coordinates list must be present in DTO" }
                .map { coordinate -> Coordinate(GeoPoint(coordinate.lat, coordinate.long), floorRef) }
        )
    }

    /**
     * A missing lat or long defaults to 0.0 rather than failing.
     */
    data class CoordinateDTO(
        @JsonProperty("lat")
        var lat: Double = 0.0,
        @JsonProperty("long")
        var long: Double = 0.0
    )

    class Converter : DtoConverter<PolygonDTO>(PolygonDTO::class.java)
}
