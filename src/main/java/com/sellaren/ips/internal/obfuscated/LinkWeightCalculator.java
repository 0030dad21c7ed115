package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Calculates the weights of links that are used in the shortest path search.
 */
@SuppressWarnings("WeakerAccess")
public final class LinkWeightCalculator {
    /**
     * Weight of a stretch of a link: its length divided by the square root of the link's width
     * plus five, never below zero.
     * @param distance length
     * @param width width
     * @return weight
     */
    public double calculateWeight(double distance, double width) {
        // Width 4 gives sqrt(9) = 3, so a distance of 6 weighs 2. Wider links weigh less per
        // metre; the plus five keeps the root positive for widths down to minus five, and the max
        // clamps negative distances to zero.
        return Math.max(0.0, distance / (double)Math.sqrt(5 + width));
    }

    /**
     * The type is checked for null but does not change the weight.
     */
    public double calculateWeight(double distance, double width, LinkType type) {
        Intrinsics.checkNotNullParameter((Object)type, (String)"type");
        return this.calculateWeight(distance, width);
    }

    public double calculateWeight(NetworkLink link) {
        Intrinsics.checkNotNullParameter((Object)link, (String)"link");
        // Uses the link's 2D distance, so any height change along the link adds no weight.
        double distance = link.getDistance2d();
        Double width = link.getWidth();
        Intrinsics.checkNotNullExpressionValue(width, "link.width");
        LinkType type = link.getType();
        Intrinsics.checkNotNullExpressionValue(type, "link.type");
        return this.calculateWeight(distance, width, type);
    }
}
