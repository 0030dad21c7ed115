package com.sellaren.ips;

/**
 * Identification of the floor
 */
public class FloorId {

    private final String value;

    /**
     * Creates a new instance of {@link FloorId} based on string
     *
     * @param value the identifier of a floor
     */
    public FloorId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FloorId{" +
                "value='" + value + '\'' +
                '}';
    }

    /**
     * Equality and hash are based on the string value alone, so instances can be used as map keys;
     * a null value equals only another null value.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FloorId floorId = (FloorId) o;

        return value != null ? value.equals(floorId.value) : floorId.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * @return the identifier of a floor
     */
    public final String getValue() {
        return value;
    }
}
