/*
 * Exposes the path manager settings as typed getters. Each getter calls an inherited getFloat,
 * getBoolean or getInteger with a fixed key. MutablePathManagerConfiguration writes the same keys,
 * so this class is the read side of that pair.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings which affect the way how pathfinding is performed.
 */
public class PathManagerConfiguration extends ConfigurationSection {

    /**
     * Because the constructor is protected, code outside the package can build this section from a
     * pointer only through a subclass.
     */
    protected PathManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public float getArrivalThresholdInMetres() {

        return getFloat("arrivalThresholdInMetres");
    }

    public float getPathCalculationFailureToleranceInSeconds() {

        return getFloat("pathCalculationFailureToleranceInSeconds");
    }

    public float getPathfindingPeriodInSeconds() {

        return getFloat("pathfindingPeriodInSeconds");
    }

    public boolean getIsTurnByTurnDirectionsEnabled() {

        return getBoolean("isTurnByTurnDirectionsEnabled");
    }

    public int getClosestPathCalculationLimit() {

        return getInteger("closestPathCalculationLimit");
    }

    /**
     * Returns the mode as a raw int; this class defines no named values for it.
     */
    public int getPathfindingMode() {

        return getInteger("pathfindingMode");
    }

    public float getDirectionsUpdateIntervalInSeconds() {

        return getFloat("directionsUpdateIntervalInSeconds");
    }

    public float getAllowedHeadingChangeWithoutDirectionUpdate() {

        return getFloat("allowedHeadingChangeWithoutDirectionUpdate");
    }
}
