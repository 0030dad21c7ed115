/*
 * Single-method interface that combines the position estimate with the location, filter,
 * availability, walking and radio states into one variability class.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Classifies how much the position estimate varies.
 */
public interface VariabilityComputer {

    PositionVariability computeState(MapPosEstimate position, LocationStatus locationStatus, PositioningSource navFilterStatus,
                                     AvailabilityState locationAvailability, MotionDetector.MotionState walkingState, RadioUpdateState radioUpdateState);
}
