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
}
