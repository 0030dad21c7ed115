/*
 * Static numeric helpers for double arrays and angles. They cover sums and means, plain and
 * weighted sample variances, Gaussian values, angle wrapping, circular means and spreads, weighted
 * random index picks, and small conversions between arrays, lists, times and text. The circular
 * statistics build on one another: circularVarianceOf takes circularMean of the angles, and
 * circularDeviation moves each angle to within π of that centre through wrapTo2Pi, addScalar and
 * wrapAngles before weightedVariance measures the spread. No method keeps state, and only
 * normalizeToSum changes its input in place. Each method that reads x[0] throws on an empty array.
 */
package com.sellaren.ips.internal.obfuscated;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ArrayFilters {
    /**
     * Builds a Calendar fixed to a zero-offset zone with US locale, so its field values such as
     * hour of day are in UTC.
     */
    public static Calendar utcCalendar() {
        TimeZone utcTimeZone = TimeZone.getTimeZone("GMT+00:00");
        return Calendar.getInstance(utcTimeZone, Locale.US);
    }

    /**
     * Epoch milliseconds of the current instant; the calendar's zone affects only field values,
     * not this number.
     */
    public static long nowMillis() {
        Calendar calendar = utcCalendar();
        return calendar.getTimeInMillis();
    }

    /**
     * Multiplies in long arithmetic, which wraps silently once x exceeds about 9.2e12
     * milliseconds.
     */
    public static long millisToNanos(long x) {
        return 1000000 * x;
    }

    public static double millisToSeconds(long x) {
        return x * 0.001;
    }

    /**
     * Clamps x into [min, max] and maps it linearly onto [0, 1]. For example, x = 15 with min 10
     * and max 20 gives 0.5, and x = 25 clamps to 1. Equal min and max divide zero by zero and give
     * NaN.
     */
    public static double normalizeClamped(double x, double min, double max) {
        return (Math.max(Math.min(x, max), min) - min) / (max - min);
    }

    /**
     * Computes exp(-(x - mu)^2 / (2 * sigma)) with no normalising factor, so sigma enters
     * unsquared and acts as the variance; the value at x = mu is 1.
     */
    public static double gaussianKernel(double x, double mu, double sigma) {
        double scaling = -(1 / (sigma * 2));
        double xShift = x - mu;
        return Math.exp((xShift * scaling) * xShift);
    }

    /**
     * Scales the kernel by 1 / sqrt(2π * sigma), which is the normal density when sigma is the
     * variance.
     */
    public static double gaussianDensity(double x, double mu, double sigma) {
        double scale = sigma * 6.283185307179586d;
        double scaleSqrt = Math.sqrt(scale);
        return (1 / scaleSqrt) * gaussianKernel(x, mu, sigma);
    }

    /**
     * Java's % keeps the sign of x, so mod(-1, 4) is -1, not 3.
     */
    public static double mod(double x, double y) {
        return x % y;
    }

    /**
     * Adding max after the first remainder lifts a negative result into range, and the second
     * remainder folds positive ones back, so the result lies in [0, max) for positive max. For
     * example, z = -1 with max = 2π goes -1, then 5.283, then 5.283.
     */
    public static double wrapToRange(double z, double max) {
        double mod1 = mod(z, max);
        double mod2 = mod1 + max;
        return mod(mod2, max);
    }

    public static double wrapTo2Pi(double z) {
        return wrapToRange(z, 6.283185307179586d);
    }

    public static double sum(double[] x) {
        double sum = 0.0d;
        for (double d : x) {
            sum += d;
        }
        return sum;
    }

    /**
     * Running totals where output[i] = x[0] + … + x[i]; reading x[0] before the loop means an
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    public static double[] cumulativeSum(double[] x) {
        double[] output = new double[x.length];
        double last = x[0];
        output[0] = last;
        for (int i = 1; i < x.length; i++) {
            double xi = x[i];
            last += xi;
            output[i] = last;
        }
        return output;
    }

    // Draws an index with probability proportional to its weight.
    public static int sampleCumulativeIndex(double[] s) {
        double[] cumSum = cumulativeSum(s);
        double sum = cumSum[cumSum.length - 1];
        // A total at or below zero leaves no interval to draw from, so it is rejected before
        // sampling.
        if (sum <= 0.0d) {
            throw new RuntimeException("Error: s must be greater than zero");
        }
        double sample = RandomUtil.nextDouble2() * sum;
        int i = 0;
        // Linear scan for the first running total not below the draw; weights [1, 3] give totals
        // [1, 4], and a draw of 2.5 lands on index 1. A zero-weight entry adds an empty interval
        // and is skipped unless the draw equals its total exactly.
        while (cumSum[i] < sample) {
            i++;
        }
        return i;
    }

    /**
     * Starts from first rather than from negative infinity, so the result is never below first;
     * Math.max lets any NaN in x propagate to the result.
     */
    public static double maxWith(double[] x, double first) {
        double xMax = first;
        for (double d : x) {
            xMax = Math.max(xMax, d);
        }
        return xMax;
    }

    public static double max(double[] x) {
        if (x.length == 0) {
            throw new IllegalArgumentException("Error: Cannot not apply max on empty array.");
        }
        return maxWith(x, x[0]);
    }

    public static double[] squares(double[] x) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = x[i] * x[i];
        }
        return y;
    }

    public static double dotProduct(double[] x, double[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("Error: cannot handle vectors with different length.");
        }
        double z = 0.0d;
        for (int i = 0; i < x.length; i++) {
            z += x[i] * y[i];
        }
        return z;
    }

    /**
     * Treats vectorA as angles and vectorB as their weights, and returns the square root of
     * circularVarianceOf.
     */
    public static double vectorDistance(double[] vectorA, double[] vectorB) {
        double distance = circularVarianceOf(vectorA, vectorB);
        return Math.sqrt(distance);
    }

    /**
     * An empty array divides 0.0 by 0 and gives NaN.
     */
    public static double mean(double[] x) {
        double result = 0.0d;
        int xSize = x.length;
        for (double d : x) {
            result += d;
        }
        return result / xSize;
    }

    /**
     * Rescales x in place so its elements sum to 1; a zero sum produces NaN or infinite entries.
     */
    public static void normalizeToSum(double[] x) {
        double sum = sum(x);
        for (int i = 0; i < x.length; i++) {
            x[i] = x[i] / sum;
        }
    }

    public static double[] zeros(int zeroEleCount) {
        double[] output = new double[zeroEleCount];
        for (int i = 0; i < zeroEleCount; i++) {
            output[i] = 0.0d;
        }
        return output;
    }

    public static double[] ones(int onesEleList) {
        double[] output = new double[onesEleList];
        for (int i = 0; i < onesEleList; i++) {
            output[i] = 1;
        }
        return output;
    }

    /**
     * Shifting by π before wrapping and back afterwards maps any angle into [-π, π). For example,
     * 4 becomes 7.142, wraps to 0.858 and ends at -2.283.
     */
    public static double wrapAngle(double a) {
        return wrapToRange(a + 3.141592653589793d, 6.283185307179586d) - 3.141592653589793d;
    }

    public static double[] absoluteValues(double[] input) {
        double[] output = new double[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = Math.abs(input[i]);
        }
        return output;
    }

    public static double[] wrapAngles(double[] a) {
        double[] result = new double[a.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = wrapAngle(a[i]);
        }
        return result;
    }

    /**
     * Seeds the running maximum with the first non-NaN element, because comparisons against NaN
     * are always false and a NaN seed would never be replaced.
     */
    public static int indexOfMaxIgnoringNaN(double[] x) {
        int y = 0;
        double xMax = x[0];
        int i = 0;
        while (true) {
            if (i >= x.length) {
                break;
            }
            if (Double.isNaN(x[i])) {
                i++;
            } else {
                xMax = x[i];
                y = i;
                break;
            }
        }
        // If every element is NaN, y stays 0 and index 0 is returned.
        double xMax2 = xMax;
        int y2 = y;
        if (y2 == x.length - 1) {
            return y2;
        }
        for (int i2 = y2 + 1; i2 < x.length; i2++) {
            // The strict > keeps the earliest index on ties.
            if (x[i2] > xMax2 && !Double.isNaN(x[i2])) {
                xMax2 = x[i2];
                y2 = i2;
            }
        }
        return y2;
    }

    /**
     * Returns the first index of the largest value; an empty array throws on x[0].
     */
    public static int indexOfMax(short[] x) {
        int y = 0;
        double xMax = x[0];
        for (int i = 0; i < x.length; i++) {
            if (x[i] > xMax) {
                xMax = x[i];
                y = i;
            }
        }
        return y;
    }

    /**
     * Drops the element with the largest absolute value, the first one on ties; for example, [1,
     * -5, 2] becomes [1, 2].
     */
    public static double[] removeMax(double[] x) {
        int xAbsMaxIndex = indexOfMaxIgnoringNaN(absoluteValues(x));
        double[] xWithoutMax = new double[x.length - 1];
        int shift = 0;
        for (int i = 0; i < xWithoutMax.length; i++) {
            // Once the removed index is reached, every later read comes from one place further on.
            // If that index is the last one, the loop never reaches it and the copy simply stops
            // short.
            if (i == xAbsMaxIndex) {
                shift++;
            }
            xWithoutMax[i] = x[i + shift];
        }
        return xWithoutMax;
    }

    /**
     * Gathers array[index.get(i)] in list order; a duplicate index repeats its value, and an index
     * out of range throws.
     */
    public static double[] selectByIndex(double[] array, List<Integer> index) {
        double[] output = new double[index.size()];
        for (int i = 0; i < output.length; i++) {
            output[i] = array[index.get(i).intValue()];
        }
        return output;
    }

    /**
     * Smallest absolute angle between a and b, in [0, π]; 0.1 and 6.2 differ by about 0.183, not
     * 6.1.
     */
    public static double angularDifference(double a, double b) {
        double w = wrapAngle(a - b);
        return Math.abs(w);
    }

    public static double[] addScalar(double[] x, double s) {
        double[] result = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            result[i] = x[i] + s;
        }
        return result;
    }

    /**
     * Divides the sum of squared deviations by n - 1; fewer than two values give NaN.
     */
    public static double sampleVarianceAround(double[] x, double mean) {
        int n = x.length;
        if (n <= 1) {
            return Double.NaN;
        }
        double sigma = 0.0d;
        for (double d : x) {
            double xMinusMean = d - mean;
            sigma += Math.pow(xMinusMean, 2);
        }
        return sigma / (n - 1);
    }

    public static double variance(double[] a) {
        double m = mean(a);
        return sampleVarianceAround(a, m);
    }

    /**
     * Returns the weighted spread of the angles around mu as a variance in squared radians. Each
     * angle is first moved to its copy within π of mu, so 0.1 and 6.2 around mu = 0 count as
     * deviations of 0.1 and -0.083 instead of 0.1 and 6.2.
     */
    public static double circularDeviation(double[] muCircInRad, double[] weights, double mu) {
        // The same wrapped mu is used for shifting, restoring and as the centre, so the result
        // does not depend on which turn mu was given in.
        double muCircInRad2 = wrapTo2Pi(mu);
        double[] muTranslated = addScalar(muCircInRad, -muCircInRad2);
        double[] wrapped = wrapAngles(muTranslated);
        double[] muTranslatedPlusMu = addScalar(wrapped, muCircInRad2);
        return weightedVariance(muTranslatedPlusMu, muCircInRad2, weights);
    }

    public static double circularStdDev(double[] muCircInRad, double[] weights, double mu) {
        double var = circularDeviation(muCircInRad, weights, mu);
        return Math.sqrt(var);
    }

    /**
     * Computes (Σ a_i (x_i - mu)^2 / Σ a_i) · n / (n - 1); for example, x = [1, 3], mu = 2 and a =
     * [1, 1] give 2/2 · 2/1 = 2. Lengths are checked before the n <= 1 NaN case, and a zero weight
     * total gives NaN or infinity.
     */
    public static double weightedVariance(double[] x, double mu, double[] a) {
        int n = x.length;
        if (n != a.length) {
            throw new RuntimeException("Error: cannot handle vectors with different length.");
        }
        if (n <= 1) {
            return java.lang.Double.NaN;
        }
        double var = 0.0d;
        double temp = 0.0d;
        for (int i = 0; i < n; i++) {
            double d = x[i];
            var += Math.pow(d - mu, 2) * a[i];
            temp += a[i];
        }
        return (var / temp) * n / (n - 1);
    }

    /**
     * Computes Σ a_i x_i / Σ a_i; weights summing to zero, including empty arrays, give NaN or
     * infinity.
     */
    public static double weightedMean(double[] x, double[] a) {
        int n = x.length;
        if (n != a.length) {
            throw new RuntimeException("Error: cannot handle vectors with different length.");
        }
        double mu = 0.0d;
        double temp = 0.0d;
        for (int i = 0; i < n; i++) {
            mu += x[i] * a[i];
            temp += a[i];
        }
        return mu / temp;
    }

    public static double weightedVarianceAroundMean(double[] x, double[] a) {
        double mu = weightedMean(x, a);
        return weightedVariance(x, mu, a);
    }

    public static double weightedStdDevAroundMean(double[] x, double[] a) {
        double mu = weightedMean(x, a);
        double var = weightedVariance(x, mu, a);
        return Math.sqrt(var);
    }

    /**
     * Averages unit vectors weighted by a and returns the angle of the result in [-π, π]. For
     * example, 0.1 and 6.2 with equal weights give about 0.008, not 3.15.
     */
    public static double circularMean(double[] alphaInRad, double[] a) {
        int n = alphaInRad.length;
        if (n != a.length) {
            throw new RuntimeException("Error: cannot handle vectors with different length.");
        }
        double t1 = 0.0d;
        double t2 = 0.0d;
        double t3 = 0.0d;
        for (int i = 0; i < n; i++) {
            t1 += a[i] * Math.cos(alphaInRad[i]);
            t2 += a[i] * Math.sin(alphaInRad[i]);
            t3 += a[i];
        }
        // Dividing both sums by a positive total leaves the direction unchanged; a negative total
        // turns it by π.
        return Math.atan2(t2 / t3, t1 / t3);
    }

    public static double circularVarianceOf(double[] muCircInRad, double[] weights) {
        double muCircInRad2 = circularMean(muCircInRad, weights);
        return circularDeviation(muCircInRad, weights, muCircInRad2);
    }

    /**
     * Least-squares slope Σ(y - meanY)(x - meanX) / Σ(x - meanX)^2 over the first x.size() pairs.
     * y must be at least as long as x, and a constant x gives a zero denominator.
     */
    public static double regressionSlope(ArrayList<Double> x, ArrayList<Double> y, double meanX, double meanY) {
        int n = x.size();
        double num = 0.0d;
        double den = 0.0d;
        for (int i = 0; i < n; i++) {
            double d = y.get(i).doubleValue();
            num += (d - meanY) * (x.get(i).doubleValue() - meanX);
            double d2 = x.get(i).doubleValue();
            den += (d2 - meanX) * (x.get(i).doubleValue() - meanX);
        }
        return num / den;
    }

    public static double[] scale(double[] input, double scale) {
        double[] output = new double[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = input[i] * scale;
        }
        return output;
    }

    public static double[] toArray(List<Double> input) {
        double[] output = new double[input.size()];
        for (int i = 0; i < output.length; i++) {
            output[i] = input.get(i).doubleValue();
        }
        return output;
    }

    /**
     * A null input gives an empty list rather than an exception.
     */
    public static List<Double> toList(double[] input) {
        List<Double> output = new ArrayList<>();
        if (input == null) {
            return output;
        }
        for (double d : input) {
            output.add(Double.valueOf(d));
        }
        return output;
    }

    /**
     * The comparison is strict, so elements equal to value are left out.
     */
    public static List<Integer> indicesAbove(double[] input, double value) {
        int len = input.length;
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            double d = input[i];
            if (d > value) {
                idx.add(Integer.valueOf(i));
            }
        }
        return idx;
    }

    /**
     * Distance from |x| to the nearest multiple of divisor, at most divisor / 2. For example, x =
     * -7 with divisor 3 gives 7 + 1.5 = 8.5, mod 3 = 2.5, minus 1.5 = 1, which is the gap to 6.
     */
    public static double distanceToNearestMultiple(double x, double divisor) {
        double absX = Math.abs(x);
        double xMod = mod(absX + (0.5d * divisor), divisor) - (0.5d * divisor);
        return Math.abs(xMod);
    }

    public static double averageAngles(double angleA, double angleB) {
        double cA = 0.5d;
        double cB = 0.5d;
        return circularMeanOfTwo(angleA, angleB, cA, cB);
    }

    /**
     * Weighted circular mean of two angles, in [-π, π]; 0.1 and 2π - 0.1 with weights 0.5 each
     * give 0, where the arithmetic mean would give π.
     */
    public static double circularMeanOfTwo(double muA, double muB, double cA, double cB) {
        double x = cA + cB;
        double t1 = ((cA * Math.cos(muA)) + (cB * Math.cos(muB))) / x;
        double t2 = ((cA * Math.sin(muA)) + (cB * Math.sin(muB))) / x;
        return Math.atan2(t2, t1);
    }

    /**
     * The US locale fixes '.' as the decimal separator, grouping is off and at least one fraction
     * digit is kept. So 3 gives "3.0", and 1234.5 with maxDigits 3 gives "1234.5".
     */
    public static String formatDecimal(double d, int maxDigits) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMinimumFractionDigits(1);
        formatter.setMaximumFractionDigits(maxDigits);
        formatter.setMaximumIntegerDigits(20);
        formatter.setGroupingUsed(false);
        return formatter.format(d);
    }
}
