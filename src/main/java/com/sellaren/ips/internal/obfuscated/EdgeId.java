package com.sellaren.ips.internal.obfuscated;

/**
 * String id of an edge, such as "Edge7A".
 */
public final class EdgeId {
    private String value;

    /**
     * Rejects a null string.
     */
    public EdgeId(String stringValue) {
        Intrinsics2.checkNotNullParameter(stringValue, "stringValue");
        this.value = stringValue;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof EdgeId && value.equals(((EdgeId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
