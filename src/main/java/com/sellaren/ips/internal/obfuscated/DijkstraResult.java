/*
 * Holds the outcome of a shortest-path query: the ordered vertex IDs from start to destination and
 * the total weight. It is an immutable value whose equality and hash use both fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DijkstraResult {
    private final List<VertexId> path;
    private final double weight;

    public DijkstraResult(List<VertexId> path, double weight) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.weight = weight;
    }

    public final List<VertexId> getPath() {
        return this.path;
    }

    public final double getWeight() {
        return this.weight;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof DijkstraResult) {
                DijkstraResult other = (DijkstraResult) object;
                // Weights are compared with Double.compare, so two NaN weights count as equal
                // while 0.0 and -0.0 do not, which matches the bit-based hash below.
                if (Intrinsics.areEqual(this.path, other.path) && Double.compare(this.weight, other.weight) == 0) {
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
        List<VertexId> path = this.path;
        int result = (path != null ? path.hashCode() : 0) * 31;
        long weightBits = Double.doubleToLongBits(this.weight);
        // Folds the 64-bit weight pattern into an int by XORing its high and low halves.
        return result + (int) (weightBits ^ weightBits >>> 32);
    }

    @Override
    public String toString() {
        return "DijkstraResult(path=" + this.path + ", weight=" + this.weight + ")";
    }
}
