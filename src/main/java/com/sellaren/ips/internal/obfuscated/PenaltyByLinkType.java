/*
 * Picks a scoring function by link type, evaluates it at the height difference, and raises the
 * result to exponent.
 */
package com.sellaren.ips.internal.obfuscated;

public class PenaltyByLinkType implements LinkPenalty {
    private ScalarFunction standardModel;
    private ScalarFunction stairsModel;
    private ScalarFunction escalatorModel;
    private ScalarFunction elevatorModel;
    private double exponent;

    public PenaltyByLinkType(ScalarFunction standardModel, ScalarFunction stairsModel, ScalarFunction escalatorModel, ScalarFunction elevatorModel, double exponent) {
        this.standardModel = standardModel;
        this.stairsModel = stairsModel;
        this.escalatorModel = escalatorModel;
        this.elevatorModel = elevatorModel;
        this.exponent = exponent;
    }

    @Override
    public double penalty(NetworkLink link, double motionHeightDiff) {
        double penalty = 0;
        switch (link.getType()) {
            case STANDARD:
            case STANDARD_HIGHWAY:
                penalty = standardModel.evaluate(motionHeightDiff);
                break;
            case STAIRS:
                penalty = stairsModel.evaluate(motionHeightDiff);
                break;
            case ESCALATOR:
                // Only escalators use heightSign, so their score depends on travel direction; the
                // other types see the raw difference.
                penalty = escalatorModel.evaluate(link.getHeightSign() * motionHeightDiff);
                break;
            case ELEVATOR:
                penalty = elevatorModel.evaluate(motionHeightDiff);
                break;
            // Unlisted types keep 0, which stays 0 under a positive exponent.
            default:
        }
        // Example: value 0.5 with exponent 2 gives 0.25; exponent 0 makes every result 1.
        penalty = Math.pow(penalty, exponent);
        return penalty;
    }
}
