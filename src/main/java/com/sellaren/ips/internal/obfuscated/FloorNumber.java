/*
 * Immutable, serializable wrapper around an integer floor number that orders, compares and hashes
 * by that integer alone.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public class FloorNumber implements Serializable, Comparable {
    private final int number;

    public FloorNumber(final int number) {
        this.number = number;
    }

    /**
     * Returns -1, 0 or 1 from a plain int comparison, so floor -1 sorts before floor 2; a null
     * argument throws NullPointerException.
     */
    public int compareNumber(final FloorNumber o) {
        if (number == o.number) {
            return 0;
        }
        return number < o.number ? -1 : 1;
    }

    /**
     * Returns the number boxed as an Integer; getNumberValue returns the primitive.
     */
    public Integer getNumber() {
        return number;
    }

    public int getNumberValue() {
        return number;
    }

    @Override
    public int compareTo(Object o) {
        // Comparable is raw here, so an argument that is not a FloorNumber fails with
        // ClassCastException.
        return compareNumber((FloorNumber) o);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FloorNumber other = (FloorNumber) obj;
        if (number != other.number) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The number itself is the hash, which matches equals comparing only the number.
        return number;
    }

    @Override
    public String toString() {
        return "FloorNr [id=" + number + "]";
    }
}
