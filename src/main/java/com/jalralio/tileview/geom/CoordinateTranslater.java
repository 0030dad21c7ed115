/*
 * Converts in three separate stages. The pixel step maps map units to scale-1 pixels by their
 * fraction across the bounds. The scale step multiplies by the scale and rounds. rotateXY turns
 * the result about the centre of the scaled map. DetailLevelManager turns its viewport about the
 * same centre. Without bounds, every map value is already a scale-1 pixel.
 */
package com.jalralio.tileview.geom;

/**
 * Converts between the map's own coordinates (a rectangle set by {@link #setBounds}) and pixels of
 * the map image, at a scale and, for the displayed map, turned about the centre of the scaled map.
 */
public class CoordinateTranslater {

    private double mLeft;
    private double mTop;
    private double mRight;
    private double mBottom;
    private int mWidth;
    private int mHeight;
    /**
     * Set by setBounds and never cleared. Until then every conversion passes values through
     * unchanged.
     */
    private boolean mHasBounds;

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBounds(double left, double top, double right, double bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mHasBounds = true;
    }

    /**
     * Map x to a pixel of the image at scale 1. Without bounds the value already is a pixel.
     */
    public float translateX(float x) {
        return (float) toPixelX(x);
    }

    public float translateY(float y) {
        return (float) toPixelY(y);
    }

    private double toPixelX(double x) {
        // With bounds 0 to 200 across a 1000-pixel map, x 50 gives 50 / 200 * 1000 = 250. Equal
        // left and right divide by zero in double arithmetic and give infinity or NaN.
        return mHasBounds ? (x - mLeft) / (mRight - mLeft) * mWidth : x;
    }

    private double toPixelY(double y) {
        // Top may be greater than bottom. The fraction still runs from 0 at top to 1 at bottom.
        return mHasBounds ? (y - mTop) / (mBottom - mTop) * mHeight : y;
    }

    public int translateAndScaleX(double x, float scale) {
        // Adding 0.5 before the cast rounds half up for values of zero or more. Negative results
        // round toward zero instead: -1.7 gives -1.
        return (int) (toPixelX(x) * scale + 0.5);
    }

    public int translateAndScaleY(double y, float scale) {
        return (int) (toPixelY(y) * scale + 0.5);
    }

    /**
     * A pixel of the map at the given scale back to map x.
     */
    public double translateAndScaleAbsoluteToRelativeX(int x, float scale) {
        // The scale is undone first, then the bounds. At scale 2, pixel 500 on a 1000-pixel map
        // with bounds 0 to 200 gives 250, then 50.
        double unscaled = x / scale;
        if (!mHasBounds) {
            return unscaled;
        }
        return mLeft + unscaled / mWidth * (mRight - mLeft);
    }

    public double translateAndScaleAbsoluteToRelativeY(int y, float scale) {
        double unscaled = y / scale;
        if (!mHasBounds) {
            return unscaled;
        }
        return mTop + unscaled / mHeight * (mBottom - mTop);
    }

    /**
     * Turns a pixel of the map at the given scale by the given degrees (clockwise on screen) about
     * the centre of the scaled map.
     */
    public double[] rotateXY(int x, int y, float scale, int rotationDegrees) {
        // Centre of the map at this scale.
        double centerX = mWidth * scale / 2.0;
        double centerY = mHeight * scale / 2.0;
        double radians = Math.toRadians(rotationDegrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double dx = x - centerX;
        double dy = y - centerY;
        // At 0 degrees cos is 1 and sin is 0, so the point comes back unchanged.
        return new double[]{centerX + dx * cos - dy * sin, centerY + dx * sin + dy * cos};
    }

    /**
     * Map coordinates to the pixel where they are displayed: scaled, then turned.
     */
    public double[] translateAndScaleAndRotateXY(float x, float y, float scale, int rotationDegrees) {
        // The already rounded scaled pixels are what get turned.
        return rotateXY(translateAndScaleX(x, scale), translateAndScaleY(y, scale), scale, rotationDegrees);
    }
}
