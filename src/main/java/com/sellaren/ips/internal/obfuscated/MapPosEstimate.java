/*
 * Immutable position estimate that pairs a map position with a position standard deviation and an
 * optional floor probability. The coordinate, floor, heading and Position2 getters all delegate to
 * the wrapped MapPosition, so this class stores no coordinates of its own. The seven-argument
 * constructor builds that MapPosition only after a null check on the floor. Equality, hashing and
 * the text form cover all three fields, and the probability is the only field allowed to be null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class MapPosEstimate implements JsonModel {

    private final MapPosition mapPos;
    private final double posStdDev;
    /**
     * Boxed so that an estimate can carry no floor probability; a null is kept as it is and is
     * compared and hashed like a value.
     */
    private final Double floorNrProbability;

    public MapPosEstimate(final double x, final double y, final double z, final FloorNumber floorNr, final double heading, final double posStdDev,
        final Double floorNrProbability) {
        // requireFloorNr runs inside the argument list of this(...) because no statement may come
        // before an explicit constructor call; a null floor therefore throws before any position
        // is built.
        this(new MapPosition(x, y, z, requireFloorNr(floorNr), heading), posStdDev, floorNrProbability);
    }

    public MapPosEstimate(final MapPosition mapPos, final double posStdDev, final Double floorNrProbability) {
        // A null map position throws here; the other two fields are a primitive and a nullable
        // box.
        Intrinsics.checkNotNullParameter(mapPos, "mapPos");
        this.mapPos = mapPos;
        this.posStdDev = posStdDev;
        this.floorNrProbability = floorNrProbability;
    }

    // Checks floorNr before the map position is built from it.
    private static FloorNumber requireFloorNr(final FloorNumber floorNr) {
        Intrinsics.checkNotNullParameter(floorNr, "floorNr");
        return floorNr;
    }

    public final double getX() {
        return this.mapPos.getX();
    }

    public final double getY() {
        return this.mapPos.getY();
    }

    public final double getZ() {
        return this.mapPos.getZ();
    }

    public final FloorNumber getFloorNumber() {
        return this.mapPos.getFloorNumber();
    }

    public final double getHeading() {
        return this.mapPos.getHeading();
    }

    public final Position2 getPosition() {
        return this.mapPos.getPosition();
    }

    public final double getPosStdDev() {
        return this.posStdDev;
    }

    public final Double getFloorNrProbability() {
        return this.floorNrProbability;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MapPosEstimate) {
                MapPosEstimate other = (MapPosEstimate)o;
                // The standard deviation is compared with Double.compare, so NaN equals NaN and
                // 0.0 differs from -0.0.
                if (Intrinsics.areEqual(this.mapPos, other.mapPos) && Double.compare(this.posStdDev, other.posStdDev) == 0 && Intrinsics.areEqual(this.floorNrProbability, other.floorNrProbability)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        MapPosition pos = this.mapPos;
        // The result is ((mapPos hash * 31) + folded stdDev bits) * 31 + probability hash, where a
        // null probability counts as 0.
        int result = (pos != null ? pos.hashCode() : 0) * 31;
        long stdDevBits = Double.doubleToLongBits(this.posStdDev);
        int stdDevHash = (int) (stdDevBits ^ stdDevBits >>> 32);
        Double probability = this.floorNrProbability;
        return ((result + stdDevHash) * 31) + (probability != null ? probability.hashCode() : 0);
    }

    public String toString() {
        return "MapPosEst(mapPos=" + this.mapPos + ", posStdDev=" + this.posStdDev + ", floorNrProbability=" + this.floorNrProbability + ")";
    }
}
