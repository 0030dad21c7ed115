/*
 * Describes a rectangle on one floor as a base point and two edge points, each given in latitude
 * and longitude. It is compared and hashed by all six coordinates together with the parent's
 * equals and hashCode.
 */
package com.sellaren.ips.internal.lib.dto;

public class GeometryRectangleDto extends GeometryDto {
    public double baseLatitude;
    public double baseLongitude;
    public double edge1Latitude;
    public double edge1Longitude;
    public double edge2Latitude;
    public double edge2Longitude;

    public GeometryRectangleDto() {
    }

    /**
     * Arguments go base, edge1, edge2, each with latitude before longitude; swapping a pair
     * silently builds a different rectangle.
     */
    public GeometryRectangleDto(int floorNr, double baseLatitude, double baseLongitude, double edge1Latitude, double edge1Longitude, double edge2Latitude, double edge2Longitude) {
        this.floorNr = floorNr;
        this.baseLatitude = baseLatitude;
        this.baseLongitude = baseLongitude;
        this.edge1Latitude = edge1Latitude;
        this.edge1Longitude = edge1Longitude;
        this.edge2Latitude = edge2Latitude;
        this.edge2Longitude = edge2Longitude;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass keeps any other GeometryDto subclass from ever comparing equal, and
        // super.equals must pass before any coordinate is checked.
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        GeometryRectangleDto geometryRectangleDto = (GeometryRectangleDto) obj;
        // Double.compare makes NaN equal to itself and tells 0.0 apart from -0.0, in line with the
        // bit-based hash below.
        return Double.compare(geometryRectangleDto.baseLatitude, this.baseLatitude) == 0 && Double.compare(geometryRectangleDto.baseLongitude, this.baseLongitude) == 0 && Double.compare(geometryRectangleDto.edge1Latitude, this.edge1Latitude) == 0 && Double.compare(geometryRectangleDto.edge1Longitude, this.edge1Longitude) == 0 && Double.compare(geometryRectangleDto.edge2Latitude, this.edge2Latitude) == 0 && Double.compare(geometryRectangleDto.edge2Longitude, this.edge2Longitude) == 0;
    }

    public int hashCode() {
        // Starts from the parent hash times 31. It then adds each coordinate's folded bits and
        // multiplies by 31 again, following the same field order as equals.
        int hashCode = super.hashCode() * 31;
        long baseLatitudeBits = Double.doubleToLongBits(this.baseLatitude);
        int hash1 = (hashCode + ((int) (baseLatitudeBits ^ (baseLatitudeBits >>> 32)))) * 31;
        long baseLongitudeBits = Double.doubleToLongBits(this.baseLongitude);
        int hash2 = (hash1 + ((int) (baseLongitudeBits ^ (baseLongitudeBits >>> 32)))) * 31;
        long edge1LatitudeBits = Double.doubleToLongBits(this.edge1Latitude);
        int hash3 = (hash2 + ((int) (edge1LatitudeBits ^ (edge1LatitudeBits >>> 32)))) * 31;
        long edge1LongitudeBits = Double.doubleToLongBits(this.edge1Longitude);
        int hash4 = (hash3 + ((int) (edge1LongitudeBits ^ (edge1LongitudeBits >>> 32)))) * 31;
        long edge2LatitudeBits = Double.doubleToLongBits(this.edge2Latitude);
        int hash5 = (hash4 + ((int) (edge2LatitudeBits ^ (edge2LatitudeBits >>> 32)))) * 31;
        long edge2LongitudeBits = Double.doubleToLongBits(this.edge2Longitude);
        // The last coordinate is added without a trailing multiply, and int overflow anywhere in
        // the chain simply wraps.
        return hash5 + ((int) (edge2LongitudeBits ^ (edge2LongitudeBits >>> 32)));
    }
}
