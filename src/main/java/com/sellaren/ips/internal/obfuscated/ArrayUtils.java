/*
 * Stateless numeric helpers on double arrays and lists: sums and means, element-wise transforms
 * that return new arrays, Gaussian weights and a log-likelihood, removal of the largest outlier,
 * selection by threshold and a slope fit through a fixed point.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Element-wise and statistical helpers on double arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static double sum(double[] values) {
        double sum = 0.0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    public static double mean(double... values) {
        // An empty array gives NaN, as mean() does with no arguments.
        return values.length == 0 ? Double.NaN : sum(values) / values.length;
    }

    public static double[] squareElements(double[] values) {
        // Returns a new array, and the input array is not changed.
        double[] squares = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            squares[i] = values[i] * values[i];
        }
        return squares;
    }

    public static double[] addScalar(double[] values, double scalar) {
        double[] shifted = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            shifted[i] = values[i] + scalar;
        }
        return shifted;
    }

    public static double dot(double[] a, double[] b) {
        // Arrays of different lengths throw instead of having their extra elements ignored.
        if (a.length != b.length) {
            throw new IllegalArgumentException("Arrays differ in length: " + a.length + " and " + b.length);
        }
        double dot = 0.0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
        }
        return dot;
    }

    /** The remainder of value divided by modulus, in [0, modulus). */
    public static double mod(double value, double modulus) {
        double remainder = value % modulus;
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by one
        // modulus. For example, mod(-1, 2π) gives 2π - 1.
        return remainder < 0.0 ? remainder + modulus : remainder;
    }

    /** exp(-(x - mean)^2 / (2 variance)): the Gaussian shape scaled to 1 at the mean. */
    public static double gaussianKernel(double x, double mean, double variance) {
        double d = x - mean;
        return Math.exp(-d * d / (2.0 * variance));
    }

    /** The normal probability density with the given mean and variance at x. */
    public static double gaussianPdf(double x, double mean, double variance) {
        return gaussianKernel(x, mean, variance) / Math.sqrt(2.0 * Math.PI * variance);
    }

    /** Log-likelihood of residuals under independent standard normal errors. */
    public static double logLikelihood(double[] residuals) {
        // Adds -r²/2 - ln(2π)/2 for each residual. For example, residuals {0, 0} give -ln(2π) ≈
        // -1.838.
        return -0.5 * sum(squareElements(residuals)) - 0.5 * residuals.length * Math.log(2.0 * Math.PI);
    }

    /** A copy without the element of largest magnitude (the worst outlier); empty stays empty. */
    public static double[] shrink(double[] values) {
        if (values.length == 0) {
            // The empty input array itself is returned, not a copy.
            return values;
        }
        // Ties keep the first index, because only a strictly larger magnitude moves worst. For
        // example, {1, -3, 3} drops the -3 and returns {1, 3}.
        int worst = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i]) > Math.abs(values[worst])) {
                worst = i;
            }
        }
        double[] rest = new double[values.length - 1];
        // Copies the elements before worst and the elements after it, closing the gap.
        System.arraycopy(values, 0, rest, 0, worst);
        System.arraycopy(values, worst + 1, rest, worst, values.length - worst - 1);
        return rest;
    }

    /** The indices whose value is above the threshold, in order, as a mutable list. */
    public static List<Integer> indicesAbove(double[] values, double threshold) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] > threshold) {
                indices.add(i);
            }
        }
        return indices;
    }

    public static double[] select(double[] values, List<Integer> indices) {
        double[] selected = new double[indices.size()];
        for (int i = 0; i < selected.length; i++) {
            // Indices are read from the list in order, so a repeated index repeats its value, and
            // an index out of range throws.
            selected[i] = values[indices.get(i)];
        }
        return selected;
    }

    /**
     * Least-squares slope of the line through the fixed point (x0, y0) that best fits the points;
     * NaN when all x equal x0.
     */
    public static double fitSlope(List<Double> xValues, List<Double> yValues, double x0, double y0) {
        double sxy = 0.0;
        double sxx = 0.0;
        for (int i = 0; i < xValues.size(); i++) {
            double dx = xValues.get(i) - x0;
            sxy += dx * (yValues.get(i) - y0);
            sxx += dx * dx;
        }
        // Minimises Σ(y - y0 - m(x - x0))², which gives m = Σdx·dy / Σdx². For example, the single
        // point (2, 4) with anchor (0, 0) gives 8 / 4 = 2. An empty list also gives 0/0 = NaN, and
        // yValues must be at least as long as xValues.
        return sxy / sxx;
    }
}
