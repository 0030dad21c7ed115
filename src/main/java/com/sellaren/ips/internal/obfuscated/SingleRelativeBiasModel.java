/*
 * A stateless variant of RelativeBiasModel that uses capped functions. Only entries whose expected
 * level lies between minLevel and -50 and whose signal is below -50 take part in the slope fit.
 * Expected levels are clamped into the range from minLevel to -50, and each
 * signal-minus-prediction difference is capped at -50 before the expected level is subtracted. The
 * particle and isPredict do not affect the result, and begin, prepare and reset do nothing.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleRelativeBiasModel implements RadioBiasModel {
    /**
     * Holds the capped slope fit and residual computation, in the same form as
     * RelativeBiasModel.FUNCTIONS.
     */
    public static final CappedResidualFunctions FUNCTIONS = new CappedResidualFunctions(null);

    private static final Function3<Double, Double, Double, Boolean> CAPPED_LEVEL_CONDITION = CappedLevelCondition.INSTANCE;

    private static final Function2<Double, Double, Double> CAPPED_MAX_COMPUTER = CappedMaxFunction.INSTANCE;

    private static final Function2<Double, Double, Double> CAPPED_DIFFERENCE_COMPUTER = CappedDifferenceFunction.INSTANCE;

    public static final Function3 getLevelCondition() {
        return CAPPED_LEVEL_CONDITION;
    }

    public static final Function2 getMaxComputer() {
        return CAPPED_MAX_COMPUTER;
    }

    public static final Function2 getDifferenceComputer() {
        return CAPPED_DIFFERENCE_COMPUTER;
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
    public double evaluate(HasPosition par, LikelihoodFunction predictRadioLikelihoodModel, double[] expectedIeLevels, double[] ieLevels, double minLevel, double fi, boolean isPredict) {
        Intrinsics.checkNotNullParameter(predictRadioLikelihoodModel, "radioLikelihoodModel");
        Intrinsics.checkNotNullParameter(expectedIeLevels, "expectedLevels");
        Intrinsics.checkNotNullParameter(ieLevels, "levels");
        // For example, with minLevel -90, expected -70, signal -64 and slope 0.2, the prediction
        // is -64. The difference 0 is capped to -50, so the residual is -50 − (−70) = 20.
        final double[] residualLevels = FUNCTIONS.residualLevels(FUNCTIONS.residualSum(expectedIeLevels, ieLevels, minLevel), expectedIeLevels, ieLevels, minLevel);
        return predictRadioLikelihoodModel.likelihood(residualLevels, fi);
    }

    public static final class CappedResidualFunctions {
        private CappedResidualFunctions() {
        }

        public CappedResidualFunctions(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }

        public final double residualSum(double[] expectedLevels, double[] signalLevels, double minLevel) {
            return RelativeResidualUtils.INSTANCE.regressionSlope(expectedLevels, signalLevels, minLevel, getLevelCondition());
        }

        public final double[] residualLevels(double meanLevelAdjustment, double[] expectedLevels, double[] signalLevels, double minLevel) {
            // The meanLevel offset is fixed at 0.0, as in the uncapped model.
            return RelativeResidualUtils.INSTANCE.computeResiduals(meanLevelAdjustment, 0.0, expectedLevels, signalLevels, minLevel, getMaxComputer(), getDifferenceComputer());
        }
    }
}
