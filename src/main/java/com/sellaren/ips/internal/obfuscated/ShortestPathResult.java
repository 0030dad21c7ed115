package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a path to an end location. The weight of the path is equal to the sum of the weights
 * of its {@code path}'s edges. The path is an ordered list of vertices as positions.
 */
public final class ShortestPathResult {
    private final List<Position2> path;
    private final double weight;

    /**
     *
     * @param path An ordered list of positions along the path.
     * @param weight Sum of the weights of the edges on {@code path}.
     */
    public ShortestPathResult(List<Position2> path, double weight) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.weight = weight;
    }

    public final List<Position2> getPath() {
        return this.path;
    }

    public final double getWeight() {
        return this.weight;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ShortestPathResult) {
                ShortestPathResult otherResult = (ShortestPathResult)other;
                // Weights are compared with Double.compare, so NaN equals NaN and 0.0 differs from
                // -0.0, matching the bit based hashCode.
                if (Intrinsics.areEqual(this.path, otherResult.path) && Double.compare(this.weight, otherResult.weight) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        List pathValue = this.path;
        int result = (pathValue != null ? pathValue.hashCode() : 0) * 31;
        long weightBits = Double.doubleToLongBits(this.weight);
        return result + (int)(weightBits ^ weightBits >>> 32);
    }

    public String toString() {
        return "ShortestPathResult(path=" + this.path + ", weight=" + this.weight + ")";
    }
}
