/*
 * Describes geographic zones as JSON-mapped data classes, where Jackson uses a "type" property to
 * choose among circle, rectangle and polygon shapes. Every shape overrides the same seven shared
 * properties and adds its own coordinate fields. Converter binds that sealed hierarchy to
 * TypedJsonConverter.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.UUID

/**
 * With visible = false, Jackson uses the "type" value only to pick the subclass and passes it to
 * no constructor parameter, so {"type":"circle", ...} builds a Circle.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = false)
@JsonSubTypes(
    JsonSubTypes.Type(value = ZoneDTO.Circle::class, name = "circle"),
    JsonSubTypes.Type(value = ZoneDTO.Rectangle::class, name = "rectangle"),
    JsonSubTypes.Type(value = ZoneDTO.Polygon::class, name = "polygon")
)
/**
 * Being sealed, only the three nested classes extend it, so a when over a ZoneDTO can cover every
 * case without an else branch.
 */
internal sealed class ZoneDTO {


    abstract val sellarenId: UUID

    /**
     * externalId is the only shared property that may be null; every other shared value must be
     * present.
     */
    abstract val externalId: String?

    abstract val buildingId: UUID

    abstract val floorId: String

    abstract val sliVersionId: UUID

    abstract val slnrVersionId: UUID

    abstract val isActive: Boolean

    data class Circle(
        @JsonProperty("latitude") var latitude: Double,
        @JsonProperty("longitude") var longitude: Double,
        @JsonProperty("radius") var radius: Double,
        @JsonProperty("sellarenId") override var sellarenId: UUID,
        @JsonProperty("externalId") override var externalId: String?,
        @JsonProperty("buildingId") override var buildingId: UUID,
        @JsonProperty("floorId") override var floorId: String,
        @JsonProperty("sliVersionId") override var sliVersionId: UUID,
        @JsonProperty("slnrVersionId") override var slnrVersionId: UUID,
        @JsonProperty("isActive") override var isActive: Boolean
    ) : ZoneDTO()

    data class Rectangle(
        @JsonProperty("baseLatitude") var baseLatitude: Double,
        @JsonProperty("baseLongitude") var baseLongitude: Double,
        @JsonProperty("edge1Latitude") var edge1Latitude: Double,
        @JsonProperty("edge1Longitude") var edge1Longitude: Double,
        @JsonProperty("edge2Latitude") var edge2Latitude: Double,
        @JsonProperty("edge2Longitude") var edge2Longitude: Double,
        @JsonProperty("sellarenId") override var sellarenId: UUID,
        @JsonProperty("externalId") override var externalId: String?,
        @JsonProperty("buildingId") override var buildingId: UUID,
        @JsonProperty("floorId") override var floorId: String,
        @JsonProperty("sliVersionId") override var sliVersionId: UUID,
        @JsonProperty("slnrVersionId") override var slnrVersionId: UUID,
        @JsonProperty("isActive") override var isActive: Boolean
    ) : ZoneDTO()

    /**
     * coordinates is the only nullable shape field and defaults to null, so code reading a Polygon
     * must handle a missing list.
     */
    data class Polygon(
        @JsonProperty("coordinates") var coordinates: List<CoordinateDTO>? = null,
        @JsonProperty("sellarenId") override var sellarenId: UUID,
        @JsonProperty("externalId") override var externalId: String?,
        @JsonProperty("buildingId") override var buildingId: UUID,
        @JsonProperty("floorId") override var floorId: String,
        @JsonProperty("sliVersionId") override var sliVersionId: UUID,
        @JsonProperty("slnrVersionId") override var slnrVersionId: UUID,
        @JsonProperty("isActive") override var isActive: Boolean
    ) : ZoneDTO()

    /**
     * Passing ZoneDTO::class.java makes the sealed base the root type, so the "type" discriminator
     * decides the concrete class.
     */
    internal class Converter : TypedJsonConverter<ZoneDTO>(
        ZoneDTO::class.java
    )
}
