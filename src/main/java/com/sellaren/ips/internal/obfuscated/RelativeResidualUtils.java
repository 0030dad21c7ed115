/*
 * Shared arithmetic for the relative bias models. It measures levels from a reference of -100,
 * fits a slope of measured-minus-expected against expected level over the entries a caller's
 * condition accepts, and forms the residuals that remain after that slope is removed. The caller's
 * condition and level functions select the uncapped or capped behaviour.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RelativeResidualUtils {
    public static final RelativeResidualUtils INSTANCE = new RelativeResidualUtils();

    private static final String MODEL_NAME = "RadioBiasModelRelativeResidual";

    private RelativeResidualUtils() {
    }

    public static final double[] shiftLevels(double[] expectedLevels) {
        Intrinsics.checkNotNullParameter(expectedLevels, "expectedLevels");
        // Adds 100 to each level, so -100 maps to 0 and -70 maps to 30.
        final double[] shifted = ArrayUtils.addScalar(expectedLevels, 100.0);
        Intrinsics.checkNotNullExpressionValue(shifted, "Utilities.addScalar(expectedLevels, -M0)");
        return shifted;
    }

    public final double scaleLevel(double meanResidualSum, double meanLevel, double expectedLevel) {
        // The bias is linear in the distance above -100. For example, slope 0.2 at expected -70
        // with meanLevel 0 gives 6.
        return meanResidualSum * (expectedLevel - -100.0) + meanLevel;
    }

    public final double regressionSlope(double[] expectedLevels, double[] signalLevels, double minLevel, Function3<? super Double, ? super Double, ? super Double, Boolean> levelCondition) {
        Intrinsics.checkNotNullParameter(expectedLevels, "expectedLevels");
        Intrinsics.checkNotNullParameter(signalLevels, "levels");
        Intrinsics.checkNotNullParameter(levelCondition, "useLevelCondition");
        final int n = expectedLevels.length;
        final ArrayList<Double> yValues = new ArrayList<>();
        final ArrayList<Double> xValues = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The arguments are passed in the order expected, signal, minLevel, which the
            // condition classes rely on. signalLevels must be at least as long as expectedLevels.
            if (levelCondition.invoke(expectedLevels[i], signalLevels[i], minLevel).booleanValue()) {
                yValues.add(Double.valueOf(signalLevels[i] - expectedLevels[i]));
                xValues.add(Double.valueOf(expectedLevels[i]));
            }
        }
        // With fewer than two accepted points no slope can be fitted, so 0.0 is returned and no
        // bias correction is applied.
        if (yValues.size() >= 2) {
            return ArrayUtils.fitSlope(xValues, yValues, -100.0, 0.0);
        }
        return 0.0;
    }

    public final double[] computeResiduals(double meanResidualSum, double meanLevel, double[] expectedLevels, double[] signalLevels, double minLevel, Function2<? super Double, ? super Double, Double> expectedLevelComputer, Function2<? super Double, ? super Double, Double> differenceComputer) {
        Intrinsics.checkNotNullParameter(expectedLevels, "expectedLevels");
        Intrinsics.checkNotNullParameter(signalLevels, "levels");
        Intrinsics.checkNotNullParameter(expectedLevelComputer, "expectedLevelComputer");
        Intrinsics.checkNotNullParameter(differenceComputer, "biasCompensatedLevelComputer");
        final int n = expectedLevels.length;
        final double[] residuals = new double[n];
        for (int i = 0; i < n; i++) {
            // Each residual is difference(signal, slope·(e′ + 100) + meanLevel) − e′, where e′ is
            // the expected level after expectedLevelComputer. signalLevels must be at least as
            // long as expectedLevels.
            final double scaledExpected = ((Number) expectedLevelComputer.invoke(expectedLevels[i], minLevel)).doubleValue();
            final double scaledLevelWithBias = scaleLevel(meanResidualSum, meanLevel, scaledExpected);
            residuals[i] = ((Number) differenceComputer.invoke(signalLevels[i], scaledLevelWithBias)).doubleValue() - scaledExpected;
        }
        return residuals;
    }
}
