/*
 * Wraps a string as a routing-vertex identifier. Equality and hash come only from the string, so
 * separately built ids with the same text, such as "ExtraEndVertex0", find the same map entry in
 * RoutePlanner.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Identifier of a vertex in the routing graph.
 */
public final class VertexId {
    private String stringValue;
    public final String getStringValue() {
        return this.stringValue;
    }

    /**
     * Null strings are rejected, so equality and hashing always compare real text.
     */
    public VertexId(String stringValue) {
        Intrinsics.checkNotNullParameter(stringValue, "stringValue");
        this.stringValue = stringValue;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VertexId) {
                VertexId otherId = (VertexId)other;
                if (Intrinsics.areEqual(this.stringValue, otherId.stringValue)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String value = this.stringValue;
        return value != null ? value.hashCode() : 0;
    }

    public String toString() {
        return "VertexId(stringValue=" + this.stringValue + ")";
    }
}
