/*
 * Describes a circle on one floor by its centre latitude, longitude and radius. Value equality and
 * hashing cover these three doubles and defer to the parent for everything else.
 */
package com.sellaren.ips.internal.lib.dto;

public class GeometryCircleDto extends GeometryDto {
    public double latitude;
    public double longitude;
    public double radius;

    public GeometryCircleDto() {
    }

    /**
     * floorNr is inherited and assigned here directly, while the no-argument constructor leaves
     * the three circle fields at 0.0.
     */
    public GeometryCircleDto(int floorNr, double latitude, double longitude, double radius) {
        this.floorNr = floorNr;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        GeometryCircleDto geometryCircleDto = (GeometryCircleDto) obj;
        // Double.compare, rather than ==, makes NaN equal NaN and tells 0.0 apart from -0.0, which
        // agrees with hashCode's use of doubleToLongBits.
        return Double.compare(geometryCircleDto.latitude, this.latitude) == 0 && Double.compare(geometryCircleDto.longitude, this.longitude) == 0 && Double.compare(geometryCircleDto.radius, this.radius) == 0;
    }

    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        // Each double folds its 64 bits to 32 by XOR-ing the high and low halves. For example, 1.0
        // has bits 0x3FF0000000000000 and folds to 0x3FF00000.
        int latitudeHash = (hashCode + ((int) (latitudeBits ^ (latitudeBits >>> 32)))) * 31;
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        int longitudeHash = (latitudeHash + ((int) (longitudeBits ^ (longitudeBits >>> 32)))) * 31;
        long radiusBits = Double.doubleToLongBits(this.radius);
        return longitudeHash + ((int) (radiusBits ^ (radiusBits >>> 32)));
    }

    public String toString() {
        return "GeometryCircleDto{latitude=" + this.latitude + ", longitude=" + this.longitude + ", radius=" + this.radius + "}";
    }
}
