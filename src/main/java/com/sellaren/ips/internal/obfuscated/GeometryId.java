/*
 * Wraps a non-null identifier string as a value. equals and hashCode go only by that string, so
 * two instances with the same text match as map keys or set members.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class GeometryId {

    private final String geometryId;

    public GeometryId(String geometryId) {
        Intrinsics.checkNotNullParameter(geometryId, "geometryId");
        this.geometryId = geometryId;
    }

    public final String getGeometryId() {
        return this.geometryId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GeometryId) {
                GeometryId otherId = (GeometryId)other;
                if (Intrinsics.areEqual(this.geometryId, otherId.geometryId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.geometryId;
        // The constructor rejects null, so instances it builds always take the string's own hash
        // rather than 0.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SLGeometryId(geometryId=" + this.geometryId + ")";
    }
}
