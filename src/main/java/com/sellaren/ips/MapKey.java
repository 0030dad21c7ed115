package com.sellaren.ips;

/**
 * Class holding a map key to be used with SDK setup, identifies map of floor to be downloaded
 */
public class MapKey {

    private final String value;

    /**
     * Creates a new instance from map key string
     *
     * @param value map key from the developer portal
     */
    public MapKey(String value) {
        this.value = value;
    }

    /**
     * Compared by value so that map keys can be found in the lists and maps the SDK configuration
     * builds.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapKey mapKey = (MapKey) o;

        return value != null ? value.equals(mapKey.value) : mapKey.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * Prints the key string, so this output may end up in logs.
     */
    @Override
    public String toString() {
        return "MapKey{" +
                "value='" + value + '\'' +
                '}';
    }

    /**
     * @return the map key string
     */
    public final String getValue() {
        return value;
    }
}
