/*
 * A relative bias model with no state. For each call, evaluate fits a slope of
 * measured-minus-expected against expected level over the entries whose expected level is above
 * minLevel. It then scores the residuals left after removing that slope, as computed by
 * RelativeResidualUtils with the uncapped condition and functions held here. The particle and
 * isPredict do not affect the result, and begin, prepare and reset do nothing.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RelativeBiasModel implements RadioBiasModel {
    /**
     * Other bias models reuse this shared helper, passing their own bias values to its
     * residualLevels.
     */
    public static final RelativeResidualFunctions FUNCTIONS = new RelativeResidualFunctions(null);
    private static final String MODEL_NAME = "RadioBiasModelRelativeResidual";

    /**
     * Selects the entries used in the slope fit: only those with an expected level above minLevel.
     */
    private static final Function3<Double, Double, Double, Boolean> LEVEL_CONDITION = LevelAboveCondition.INSTANCE;

    /**
     * Clamps each expected level from below at minLevel before the residuals are formed.
     */
    private static final Function2<Double, Double, Double> MAX_COMPUTER = MaxLevelFunction.INSTANCE;

    /**
     * A plain signal-minus-prediction difference with no cap.
     */
    private static final Function2<Double, Double, Double> DIFFERENCE_COMPUTER = ResidualDifferenceFunction.INSTANCE;

    public static final Function3 getLevelCondition() {
        return LEVEL_CONDITION;
    }

    public static final Function2 getMaxComputer() {
        return MAX_COMPUTER;
    }

    public static final Function2 getDifferenceComputer() {
        return DIFFERENCE_COMPUTER;
    }

    @Override
    public void begin() {

    }

    @Override
    public void prepare(int scanLength) {

    }

    @Override
    public void reset() {

    }

    @Override
    public double evaluate(HasPosition particle, LikelihoodFunction radioLikelihoodModel, double[] expectedLevels, double[] ieLevels, double minLevel, double likelihoodFactor, boolean isPredict) {
        Intrinsics.checkNotNullParameter(radioLikelihoodModel, "radioLikelihoodModel");
        Intrinsics.checkNotNullParameter(expectedLevels, "expectedLevels");
        Intrinsics.checkNotNullParameter(ieLevels, "levels");
        // For example, with minLevel -90, expected -70, signal -64 and a fitted slope of 0.2, the
        // prediction is -70 + 0.2·30 = -64, so the residual is 0.
        final double[] residualLevels = FUNCTIONS.residualLevels(FUNCTIONS.residualSum(expectedLevels, ieLevels, minLevel), expectedLevels, ieLevels, minLevel);
        return radioLikelihoodModel.likelihood(residualLevels, likelihoodFactor);
    }

    public static final class RelativeResidualFunctions {
        private RelativeResidualFunctions() {
        }

        public RelativeResidualFunctions(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }

        public final double residualSum(double[] expectedLevels, double[] signalLevels, double minLevel) {
            return RelativeResidualUtils.INSTANCE.regressionSlope(expectedLevels, signalLevels, minLevel, getLevelCondition());
        }

        /**
         * The same as residualLevels, except that the caller supplies a constant meanLevel offset
         * added to every prediction.
         */
        public final double[] residualLevelsWithComputers(double meanResidualSum, double meanLevel, double[] expectedLevels,
                                                          double[] signalLevels, double minLevel) {
            return RelativeResidualUtils.INSTANCE.computeResiduals(meanResidualSum, meanLevel, expectedLevels, signalLevels,
                    minLevel, getMaxComputer(), getDifferenceComputer());
        }

        /**
         * Fixes the meanLevel offset at 0.0, so meanResidualSum alone sets the bias slope.
         */
        public final double[] residualLevels(double meanResidualSum, double[] expectedLevels, double[] signalLevels, double minLevel) {
            return RelativeResidualUtils.INSTANCE.computeResiduals(meanResidualSum, 0.0, expectedLevels, signalLevels, minLevel, getMaxComputer(), getDifferenceComputer());
        }
    }
}
