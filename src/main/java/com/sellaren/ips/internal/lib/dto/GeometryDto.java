/*
 * Base for zone geometries. Two geometries are equal only when they are of exactly the same class
 * and have the same floor number.
 */
package com.sellaren.ips.internal.lib.dto;

/**
 * A zone geometry on a floor.
 */
public abstract class GeometryDto {
    public int floorNr;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return floorNr == ((GeometryDto) obj).floorNr;
    }

    public int hashCode() {
        return floorNr;
    }
}
