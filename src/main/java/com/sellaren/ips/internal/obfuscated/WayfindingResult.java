/*
 * Value holder for a computed route as an ordered list of positions. Equality, hash and string
 * form depend only on that list.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WayfindingResult {
    /**
     * WayfindingSessionImpl treats a list of fewer than two positions as an empty path.
     */
    private List<Position2> path;

    public WayfindingResult(List<Position2> path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }

    public final List<Position2> getPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof WayfindingResult) && Intrinsics.areEqual(this.path, ((WayfindingResult) obj).path);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Position2> list = this.path;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "WayfindingResult(path=" + this.path + ")";
    }
}
