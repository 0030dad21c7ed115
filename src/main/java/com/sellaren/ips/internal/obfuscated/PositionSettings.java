package com.sellaren.ips.internal.obfuscated;

/**
 * Configuration for the {@link PositionVariabilityComputer}
 *
 * */
public interface PositionSettings
{
    /** number of steady updates needed before the position is considered steady; also the counter's maximum
     **/
    int getMaxCount();

    /** amount subtracted from the steady counter on an update outside the thresholds **/
    int getDecrementStep();

    /** maximum standard deviation of a position for it to be considered steady
     **/
    double getAccuracyThreshold();

    /** factor applied to the previous position's standard deviation to get a distance limit */
    double getSpeedFactor();

    /** threshold for the distance between consecutive positions */
    double getDistanceThreshold();

    /** threshold for the distance between a position and the filtered position */
    double getFilteredDistanceThreshold();

    /** whether the location must be confirmed for the position to be considered steady */
    boolean requiresConfirmedLocation();

    /**
     Smoothing factor for the filtered position:
      *     filteredPosition = (1-smoothingFactor) * filteredPosition + smoothingFactor * position
      *     If the previous filteredPosition is further than 30 away from the given
      *     position, the position is taken as the filteredPosition instead.
      */
    double getSmoothingFactor2();
}
