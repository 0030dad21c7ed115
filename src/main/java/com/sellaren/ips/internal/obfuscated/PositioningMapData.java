/*
 * Pairs a required building map with an optional radio map query and gives them value-based
 * equals, hashCode and toString. The static factory, also reached through create, takes the radio
 * map from the building map itself, casting it to RadioMapQuery2, so callers need only supply the
 * building map.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PositioningMapData {

    private final BuildingMap buildingMap;
    private final RadioMapQuery2 radioMap;

    public static final Factory factory = new Factory((DefaultConstructorMarker)null);

    public PositioningMapData(BuildingMap buildingMap, RadioMapQuery2 radioMap) {
        Intrinsics.checkNotNullParameter(buildingMap, "buildingMap");

        this.buildingMap = buildingMap;
        // radioMap is not null-checked and may be null; equals and hashCode treat a null radio map
        // as an ordinary value.
        this.radioMap = radioMap;
    }

    public static final PositioningMapData create(BuildingMap buildingMap) {
        return PositioningMapData.factory.create(buildingMap);
    }

    public final BuildingMap getBuildingMap() {
        return this.buildingMap;
    }

    public final RadioMapQuery2 getRadioMap() {
        return this.radioMap;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PositioningMapData) {
                PositioningMapData that = (PositioningMapData)other;
                if (Intrinsics.areEqual(this.buildingMap, that.buildingMap) && Intrinsics.areEqual(this.radioMap, that.radioMap)) {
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
        BuildingMap map = this.buildingMap;
        int radioHash = 0;
        // Combines the two hashes with the usual 31 multiplier: buildingMap's hash times 31 plus
        // radioMap's hash, using 0 for a null radio map.
        int result = (map != null ? map.hashCode() : 0) * 31;
        RadioMapQuery2 radio = this.radioMap;
        if (radio != null) {
            radioHash = radio.hashCode();
        }

        return result + radioHash;
    }

    @Override
    public String toString() {
        return "PositioningMapData(buildingMap=" + this.buildingMap + ", radioMap=" + this.radioMap + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final PositioningMapData create(BuildingMap buildingMap) {
            Intrinsics.checkNotNullParameter(buildingMap, "buildingMap");
            // The cast throws ClassCastException if the building map's radio map is of another
            // type, while a null radio map passes through unchanged.
            return new PositioningMapData(buildingMap, (RadioMapQuery2)buildingMap.getRadioMap());
        }
    }
}
