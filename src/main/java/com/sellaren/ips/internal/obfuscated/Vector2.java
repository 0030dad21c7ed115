package com.sellaren.ips.internal.obfuscated;

/**
 * 2-element vector with Matrix features.
 */
public final class Vector2 extends Matrix2 {
    private final double x;
    private final double y;

    /**
     * Creates a new vector from the given values of its elements.
     *
     * @param x the horizontal coordinate
     * @param y the vertical coordinate
     */
    public Vector2(double x, double y) {
        // Also stored as a 2x1 column matrix in the base Shape.
        super((double[][]) new double[][]{{x}, {y}});
        this.x = x;
        this.y = y;
    }

    /**
     * Returns a new vector with equal elements.
     *
     * @return a copy of this object
     */
    public Vector2 identity() {
        return new Vector2(x, y);
    }

    @Override
    public Matrix2 copy() {
        return (Matrix2) identity();
    }
}
