/*
 * Keeps the last published position in previous and blends each new estimate toward it. Callers
 * pass the method and the movement type with every estimate, and reset clears previous so that the
 * next estimate passes through raw.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Smooths the published position. With {@link SmoothingMethod#LAMBDA_FILTER} each new estimate is
 * blended with the previous output as {@link PositionSettings#getSmoothingFactor2()} describes:
 * output = (1 - factor) * previous + factor * estimate. The blend restarts from the raw estimate
 * when the previous output is more than {@value #MAX_JUMP} m away, after a reset, on a floor change
 * and while the user moves vertically (stairs, escalator, elevator). {@link SmoothingMethod#NONE}
 * passes estimates through.
 */
public class PositionSmoother {
    static final double MAX_JUMP = 30.0;

    private final NavSettings settings;
    private MapPosEstimate previous;

    public PositionSmoother(NavSettings settings) {
        this.settings = settings;
    }

    public MapPosEstimate applyFloorChange(MapPosEstimate estimate, MovementType movementType, SmoothingMethod method) {
        // Any one of these conditions publishes the raw estimate and makes it the new previous, so
        // NONE also keeps previous current for a later switch to LAMBDA_FILTER. The jump test uses
        // horizontal distance only.
        if (method != SmoothingMethod.LAMBDA_FILTER || previous == null
                || !previous.getFloorNumber().equals(estimate.getFloorNumber())
                || movementType == MovementType.STAIR || movementType == MovementType.ESCALATOR
                || movementType == MovementType.ELEVATOR
                || Math.hypot(previous.getX() - estimate.getX(), previous.getY() - estimate.getY()) > MAX_JUMP) {
            previous = estimate;
            return estimate;
        }
        double factor = settings.getSmoothingFactor2();
        // Example with a factor of 0.3: a previous x of 10 and an estimate x of 20 give 13.
        // Heading, standard deviation and floor probability are taken from the estimate without
        // blending.
        MapPosEstimate smoothed = new MapPosEstimate(
                (1.0 - factor) * previous.getX() + factor * estimate.getX(),
                (1.0 - factor) * previous.getY() + factor * estimate.getY(),
                (1.0 - factor) * previous.getZ() + factor * estimate.getZ(),
                estimate.getFloorNumber(),
                estimate.getHeading(),
                estimate.getPosStdDev(),
                estimate.getFloorNrProbability());
        previous = smoothed;
        return smoothed;
    }

    public void reset() {
        previous = null;
    }
}
