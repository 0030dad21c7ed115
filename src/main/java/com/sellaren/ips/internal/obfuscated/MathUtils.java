package com.sellaren.ips.internal.obfuscated;

/**
 * Utility functions for math operations.
 */
public class MathUtils {

    /**
     * Computes {@code amplitude * exp(-width * x * x) + offset}, clamped to [0, 1].
     *
     * @param x         input value
     * @param amplitude the amplitude of the function.
     * @param width     the coefficient of the squared input in the exponent.
     * @param offset    an offset of the function.
     * @return it returns the function's value.
     */
    public static double gaussianWeight(double x,
                                        double amplitude,
                                        double width,
                                        double offset) {
        double maxValue = 1.0;
        double minValue = 0.0;
        // The result is clamped to [0, 1]. For example, amplitude 1.5, width 1, offset 0 at x = 0
        // gives 1.5, which is clamped to 1. At x = 1 it gives about 0.55.
        double w = amplitude * Math.exp(width * -1.0 * x * x) + offset;

        // A negative offset can push w below zero; the clamp then returns 0.
        return Math.max(minValue, Math.min(maxValue, w));
    }

    /**
     * Computes {@link #gaussianWeight(double, double, double, double)} with parameters taken from a {@code Point3d}.
     *
     * @param x     input value
     * @param param A {@code Point3d} with:
     *              <p>
     *              <ul>
     *              <li>x   the amplitude of the function.
     *              <li>y   the width of the function.
     *              <li>z   an offset of the function.
     *              </ul>
     * @return it returns the function's value.
     */
    public static double gaussianWeight(double x, Point3d param) {
        // Point3d components are read as x = amplitude, y = width and z = offset; swapping them
        // silently changes the curve.
        return gaussianWeight(x, param.getX(), param.getY(), param.getZ());
    }

    /**
     * Conversion function for {@code Step}s to {@code NavMeasurement}s.
     *
     * @param step  a {@code Step}.
     * @param grid  the grid in use.
     * @param point the position in question.
     * @return it returns a {@code NavMeasurement} equivalent to the step, or null if the step is null.
     */
    public static Step toNavPosition(Step step, NetworkMapApi grid, HasPosition point) {
        Step measurement = null;

        // Only step is null-checked; grid and point must be non-null when the step is present.
        if (step != null) {
            // The step heading is mapped through the grid at the given position before it is
            // stored, so the measurement heading is the grid's value, not the raw step heading.
            double heading = grid.getValueAtPosition(step.heading, point.getPosition());
            measurement = new Step(step.length, heading);
        }

        return measurement;
    }
}
