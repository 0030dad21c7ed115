/*
 * Polygon read from JSON as a floor id plus latitude/longitude pairs, and turned into a
 * PolygonGeometry. Every vertex is placed on the same floor number, in list order.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.SlCoordinate3D
import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.sellaren.ips.internal.obfuscated.FloorNumber
import com.sellaren.ips.internal.obfuscated.GeoCoordinate2D
import com.sellaren.ips.internal.obfuscated.GeometryId
import com.sellaren.ips.internal.obfuscated.PolygonGeometry
import com.fasterxml.jackson.annotation.JsonProperty

data class PolygonDTO(
    @JsonProperty("floorId")
    var floorId: String? = null,
    @JsonProperty("coordinates")
    var coordinates: List<CoordinateDTO>? = null
) {

    fun toSlGeometry(): PolygonGeometry {
        // A missing floor id or coordinate list throws IllegalStateException. A non-numeric floor
        // id makes toInt throw NumberFormatException.
        val floorId = checkNotNull(floorId) { "floor id must be present in DTO" }
        val floorRef = FloorNumber(floorId.toInt())

        return PolygonGeometry(
            GeometryId("OCAD Polygon"),
            checkNotNull(coordinates) { "coordinates list must be present in DTO" }
                .map { coordinate -> SlCoordinate3D(GeoCoordinate2D(coordinate.lat, coordinate.long), floorRef) }
        )
    }

    /**
     * Latitude and longitude each default to 0.0 when not set.
     */
    data class CoordinateDTO(
        @JsonProperty("lat")
        var lat: Double = 0.0,
        @JsonProperty("long")
        var long: Double = 0.0
    )

    class Converter : TypedJsonConverter<PolygonDTO>(PolygonDTO::class.java)
}
