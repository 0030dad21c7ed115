/*
 * Wraps a set of beacon regions as a JSON model and compares by that set's contents. The no-arg
 * constructor starts an empty insertion-ordered set, and the list constructor builds a sorted set
 * from the list.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MonitoredRegions implements JsonModel {
    private Set<BeaconRegion> regions;

    public MonitoredRegions() {
        this.regions = new LinkedHashSet();
    }

    public MonitoredRegions(List<BeaconRegion> beaconRegions) {
        // TreeSet sorts by the regions' natural ordering, so they must be mutually comparable, and
        // regions that compare as equal are kept once.
        this.regions = new TreeSet(beaconRegions);
    }

    /**
     * Returns the live set, so adding or removing through it changes this object and its hashCode.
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
        if (!(o instanceof MonitoredRegions)) {
            return false;
        }
        MonitoredRegions that = (MonitoredRegions) o;
        // Set.equals compares contents only, so a sorted set and an insertion-ordered set with the
        // same regions are equal.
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
        return "MonitoredRegions [beaconRegions=" + this.regions + "]";
    }
}
