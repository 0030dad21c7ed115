/*
 * Adds setters to the path manager section for arrival distance, failure tolerance, pathfinding
 * and direction update periods, turn-by-turn directions, a closest-path limit, a mode number and
 * an allowed heading change. Each writes under the key that the matching getter in
 * PathManagerConfiguration reads.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings which affect the way how pathfinding is performed.
 */
public class MutablePathManagerConfiguration extends PathManagerConfiguration {

    protected MutablePathManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    /**
     * The key is spelled Metres, matching the getter in PathManagerConfiguration. A key spelled
     * Meters would be a different entry.
     */
    public void setArrivalThresholdInMetres(float arrivalThresholdInMetres) {

        setFloat("arrivalThresholdInMetres", arrivalThresholdInMetres);
    }

    public void setPathCalculationFailureToleranceInSeconds(float pathCalculationFailureToleranceInSeconds) {

        setFloat("pathCalculationFailureToleranceInSeconds", pathCalculationFailureToleranceInSeconds);
    }

    public void setPathfindingPeriodInSeconds(float pathfindingPeriodInSeconds) {

        setFloat("pathfindingPeriodInSeconds", pathfindingPeriodInSeconds);
    }

    public void setIsTurnByTurnDirectionsEnabled(boolean isTurnByTurnDirectionsEnabled) {

        setBoolean("isTurnByTurnDirectionsEnabled", isTurnByTurnDirectionsEnabled);
    }

    public void setClosestPathCalculationLimit(int closestPathCalculationLimit) {

        setInteger("closestPathCalculationLimit", closestPathCalculationLimit);
    }

    /**
     * The mode is a plain int with no check here, so any int value is forwarded.
     */
    public void setPathfindingMode(int pathfindingMode) {

        setInteger("pathfindingMode", pathfindingMode);
    }

    public void setDirectionsUpdateIntervalInSeconds(float directionsUpdateIntervalInSeconds) {

        setFloat("directionsUpdateIntervalInSeconds", directionsUpdateIntervalInSeconds);
    }

    public void setAllowedHeadingChangeWithoutDirectionUpdate(float allowedHeadingChangeWithoutDirectionUpdate) {

        setFloat("allowedHeadingChangeWithoutDirectionUpdate", allowedHeadingChangeWithoutDirectionUpdate);
    }
}
