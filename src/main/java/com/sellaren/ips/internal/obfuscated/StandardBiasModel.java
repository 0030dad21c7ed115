/*
 * Compares each reading with its expected level, clamped from below at minLevel, and scores the
 * differences directly, with no bias fit and no state. evaluate scores through likelihood. The
 * static computeLikelihood and the instance likelihoodWithIndices score through the function's
 * likelihoodWithIndices, passing the scan length and replication count through.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Compares readings with expected levels that are clamped from below by a floor level.
 */
public class StandardBiasModel implements RadioBiasModel {
    @Override
    public void begin() {

    }

    @Override
    public void prepare(int scanLength) {

    }

    @Override
    public void reset() {

    }

    /**
     * The result has the length of levels, so expectedLevels must be at least that long.
     */
    private static double[] subtractFloor(double[] levels, double[] expectedLevels, double likelihoodFloor) {
        double[] result = new double[levels.length];
        for (int i = 0; i < levels.length; ++i) {
            // For example, with a floor of -90, expected -95 becomes -90, so a reading of -80
            // gives 10.
            final double adjustedExpectedLevel = Math.max(expectedLevels[i], likelihoodFloor);

            result[i] = levels[i] - adjustedExpectedLevel;
        }
        return result;
    }

    /**
     * Unlike evaluate, this forwards scanLen and replCnt, so length-aware functions such as
     * PowerLikelihoodModel can adjust the score.
     */
    public static double computeLikelihood(LikelihoodFunction predictRadioLikelihoodModel, double[] expectedIeLevels, double[] ieLevels,
                                           double minLevel, double fi, int scanLen, int replCnt) {
        final double[] adjustedLevels = subtractFloor(ieLevels, expectedIeLevels, minLevel);
        return predictRadioLikelihoodModel.likelihoodWithIndices(adjustedLevels, fi, scanLen, replCnt);
    }

    @Override
    public double evaluate(HasPosition par, LikelihoodFunction predictRadioLikelihoodModel, double[] expectedIeLevels, double[] ieLevels, double minLevel, double fi, boolean isPredict) {
        // par and isPredict do not affect the result.
        return predictRadioLikelihoodModel.likelihood(subtractFloor(ieLevels, expectedIeLevels, minLevel), fi);
    }

    /**
     * An instance entry point that delegates to computeLikelihood.
     */
    public double likelihoodWithIndices(LikelihoodFunction radioLikelihoodModel, double[] expectedLevels, double[] signalLevels,
                                        double minLevel, double likelihoodFactor, int scanLength, int replicationCount) {
        return computeLikelihood(radioLikelihoodModel, expectedLevels, signalLevels, minLevel, likelihoodFactor, scanLength, replicationCount);
    }
}
