/*
 * Immutable pair of map key and map version id, compared by value so MapDataProvider can tell
 * whether a selection names a map other than the one loaded.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Used to identify a map (map key + map version ID).
 */
public final class MapIds {

    private final String mapKey;

    private final String mapVersionId;

    public MapIds(String mapKey, String mapVersionId) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        Intrinsics.checkNotNullParameter(mapVersionId, "mapVersionId");
        this.mapKey = mapKey;
        this.mapVersionId = mapVersionId;
    }

    public final String getMapKey() {
        return this.mapKey;
    }

    public final String getMapVersionId() {
        return this.mapVersionId;
    }

    /**
     * Equal only when both key and version match; the same key with another version counts as a
     * different map.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MapIds) {
                MapIds other = (MapIds) obj;
                if (Intrinsics.areEqual(this.mapKey, other.mapKey) && Intrinsics.areEqual(this.mapVersionId, other.mapVersionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The result is 31 times the key's hash plus the version's hash; the null branches never apply
     * because the constructor rejects nulls.
     */
    public int hashCode() {
        String value = this.mapKey;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.mapVersionId;
        return result + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        return "MapIds(mapKey=" + this.mapKey + ", mapVersionId=" + this.mapVersionId + ")";
    }
}
