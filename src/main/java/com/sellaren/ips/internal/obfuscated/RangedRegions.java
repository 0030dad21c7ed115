/*
 * A JSON model wrapping a set of beacon regions in the same way as MonitoredRegions. The no-arg
 * constructor gives an empty insertion-ordered set and the list constructor gives a sorted one.
 * Two instances are equal when their sets hold the same regions.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RangedRegions implements JsonModel {
    private Set<BeaconRegion> regions;

    public RangedRegions() {
        this.regions = new LinkedHashSet();
    }

    public RangedRegions(List<BeaconRegion> beaconRegions) {
        // TreeSet keeps one of any regions that compare as equal, so the set can be smaller than
        // the list.
        this.regions = new TreeSet(beaconRegions);
    }

    /**
     * Returns the live set itself, not a copy.
     */
    public Set<BeaconRegion> getRegions() {
        return this.regions;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof RangedRegions)) {
            return false;
        }
        RangedRegions that = (RangedRegions) o;
        if (this.regions != null) {
            z = this.regions.equals(that.regions);
        } else if (that.regions != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.regions != null ? this.regions.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RangedRegions{beaconIds=" + this.regions + '}';
    }
}
