/*
 * Holds a link's number, point count and the spacing between points, which set the grid used for
 * level lookups. Equality and hashing use all three values. The link number is only read by
 * equals, hashCode and toString.
 */
package com.sellaren.ips.internal.obfuscated;

public final class RadioLinkInfo {
    private final int linkId;
    private final int numberOfPoints;
    private final double distanceInterval;

    public RadioLinkInfo(int linkId, int numberOfPoints, double distanceInterval) {
        this.linkId = linkId;
        this.numberOfPoints = numberOfPoints;
        this.distanceInterval = distanceInterval;
    }

    public final int getNumberOfPoints() {
        return this.numberOfPoints;
    }

    public final double getDistanceInterval() {
        return this.distanceInterval;
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof RadioLinkInfo) {
                RadioLinkInfo info = (RadioLinkInfo)other;
                // Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
                if(this.linkId == info.linkId && this.numberOfPoints == info.numberOfPoints && Double.compare(this.distanceInterval, info.distanceInterval) == 0) {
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
        // linkId 1 with 2 points gives (31 + 2) * 31 = 1023, to which the interval's bit hash is
        // added, as Double.hashCode computes it.
        int result = (this.linkId*31 + this.numberOfPoints)*31;
        long bits = Double.doubleToLongBits(this.distanceInterval);
        int intervalHash = (int)(bits ^ bits >>> 32);
        return result + intervalHash;
    }

    @Override
    public String toString() {
        return "RadioLinkInfo(linkId=" + this.linkId + ", numberOfPoints=" + this.numberOfPoints + ", distanceInterval=" + this.distanceInterval + ")";
    }
}
