/*
 * Draws sets of coordinate arrays over a view, scaled and rotated by one shared matrix. Each
 * CustomDrawablePath holds a list of float arrays, and onDraw maps each array through mMatrix and
 * draws it as separate line segments, evenly spaced dots or a connected polyline. setScale and
 * setRotationDegrees rebuild the matrix and redraw. Call setSize before them, because the rotation
 * pivot is computed from the base size.
 */
package com.jalralio.tileview.paths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public class BasicPathView extends View {

    public enum PathMode {
        Lined,
        Dotted,
        Custom,
    }

    /**
     * Each array in path is read as x,y values in unscaled coordinates; the defaults are a black
     * anti-aliased stroke 10 wide in Lined mode.
     */
    public static class CustomDrawablePath {
        public List<float[]> path;
        public Paint paint;
        public PathMode pathMode;

        public CustomDrawablePath() {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff000000);
            paint.setStrokeWidth(10.0f);
            paint.setAntiAlias(true);
            pathMode = PathMode.Lined;
        }
    }

    private static final int DEFAULT_STROKE_COLOR = 0xff000000;
    private static final int DEFAULT_STROKE_WIDTH = 10;

    /**
     * Unscaled width and height, used only to place the rotation pivot.
     */
    private int mBaseWidth;

    private int mBaseHeight;

    private float mScale = 1;

    /**
     * These starting values match 480 dpi; the constructor replaces them from the display density.
     */
    private int dotRadius = 12;
    private int dotInterval = 48;

    private boolean mShouldDraw = true;

    public BasicPathView(Context context) {
        super(context);

        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setColor(DEFAULT_STROKE_COLOR);
        defaultPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        defaultPaint.setAntiAlias(true);

        setWillNotDraw(false);

        // This uses integer division, held at a minimum of 1 so densities below 160 dpi still
        // give a usable interval. At 480 dpi it gives 3, so the interval is 48 and the radius is 12.
        int density = Math.max(1, getResources().getDisplayMetrics().densityDpi/160);
        dotInterval = density * 16;
        dotRadius = density * 4;
    }

    /**
     * Neither rebuilds the matrix nor redraws, so a new size takes effect only at the next
     * setScale or setRotationDegrees.
     */
    public void setSize(int width, int height) {
        mBaseWidth = width;
        mBaseHeight = height;
    }

    public int getDotRadius() {
        return dotRadius;
    }

    public void setDotRadius(int dotRadius) {
        this.dotRadius = dotRadius;
    }

    public int getDotInterval() {
        return dotInterval;
    }

    public void setDotInterval(int dotInterval) {
        this.dotInterval = dotInterval;
    }

    public float getScale() {
        return mScale;
    }

    private int rotationDegrees = 0;

    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        updateMatrix();
        invalidate();
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void setScale(float scale) {
        mScale = scale;
        updateMatrix();
        invalidate();
    }

    private Matrix mMatrix = new Matrix();

    /**
     * Scales first, then rotates about the center of the scaled base rectangle; for a 200x100 base
     * at scale 2, the pivot is (200, 100).
     */
    private void updateMatrix() {
        mMatrix.setScale(mScale, mScale);
        mMatrix.postRotate(rotationDegrees, mBaseWidth * mScale / 2, mBaseHeight * mScale / 2);
    }

    /**
     * CustomDrawablePath keeps identity equality, so adding the same object twice keeps one entry,
     * and drawing order is unspecified.
     */
    private HashSet<CustomDrawablePath> mDrawablePaths = new HashSet<>();
    public void addPath(CustomDrawablePath drawablePath) {
        mDrawablePaths.add(drawablePath);
        invalidate();
    }

    public void removePath(CustomDrawablePath drawablePath) {
        if(mDrawablePaths.size() == 0) return;
        mDrawablePaths.remove(drawablePath);
        invalidate();
    }

    public void setPath(CustomDrawablePath drawablePath) {
        mDrawablePaths.clear();
        mDrawablePaths.add(drawablePath);
        invalidate();
    }

    public void clear() {
        if(mDrawablePaths.size() == 0) return;
        mDrawablePaths.clear();
        invalidate();
    }

    /**
     * Receives a copy of each Custom path that is transformed before drawing, and is reused across
     * draws.
     */
    private Path mRecyclerPath = new Path();

    public void setShouldDraw(boolean show) {
        mShouldDraw = show;
        invalidate();
    }

    /**
     * Used for any drawable whose paint is null.
     */
    public Paint defaultPaint;

    @Override
    public void onDraw(Canvas canvas) {
        if(mShouldDraw) {
            for(CustomDrawablePath drawablePath: mDrawablePaths) {
                for(float[] path: drawablePath.path) {
                    if(path == null)
                        continue;

                    Paint paint = drawablePath.paint;
                    if(paint == null) {
                        paint = defaultPaint;
                    }

                    PathMode pathMode = drawablePath.pathMode;
                    if(pathMode == null) {
                        pathMode = PathMode.Lined;
                    }

                    // Maps into a new array so the stored coordinates stay unscaled; the Custom
                    // case reads the original array.
                    float[] points = new float[path.length];
                    mMatrix.mapPoints(points, path);

                    switch (pathMode) {
                        case Lined:
                            // drawLines reads groups of four values, so each pair of points is its
                            // own segment and is not joined to the next.
                            canvas.drawLines(points, paint);
                            break;
                        case Dotted:
                            // lastlen is the distance from the last dot to the end of the previous
                            // segment; starting it at dotInterval puts the first dot on the first
                            // point.
                            float lastlen = dotInterval;
                            // Steps by four, treating each group as one segment like drawLines.
                            // Spacing uses mapped points, so it is in screen pixels at any scale.
                            for (int i = 0; i < path.length; i = i + 4) {
                                float x1 = points[i];
                                float x2 = points[i + 2];
                                float y1 = points[i + 1];
                                float y2 = points[i + 3];

                                // Gives how far into this segment the next dot falls; if the last
                                // dot was 30 before the previous end and the interval is 48, it
                                // falls 18 in.
                                float distance = dotInterval - lastlen;
                                float len = (float) Math.hypot(x1 - x2, y1 - y2);

                                // A segment shorter than the gap gets no dot. Its length is
                                // carried over: a gap of 18 over a 10-long segment leaves 8 for
                                // the next one.
                                if (len < distance) {
                                    lastlen += len;
                                    continue;
                                }

                                float theta = (float) Math.atan2(y2 - y1, x2 - x1);

                                float jx = (float) Math.cos(theta);
                                float jy = (float) Math.sin(theta);

                                float cx = x1 + distance*jx;
                                float cy = y1 + distance*jy;

                                canvas.drawCircle(cx, cy, dotRadius, paint);

                                float dx = dotInterval * jx;
                                float dy = dotInterval * jy;

                                // Steps a dot forward while more than one interval remains. With
                                // interval 48 on a 100-long segment starting at 0, dots fall at 0,
                                // 48 and 96, and len ends at 4.
                                do {
                                    len = (float) Math.hypot(cx - x2, cy - y2);
                                    if (len > dotInterval) {
                                        cx += dx;
                                        cy += dy;
                                        canvas.drawCircle(cx, cy, dotRadius, paint);
                                    }
                                } while (len > dotInterval);

                                lastlen = len;
                            }

                            break;
                        case Custom:

                            // Joins every point into one polyline, then transforms a copy; the
                            // continue moves on to the next array when there are too few values.
                            Path p = convertFloatArrayToPath(path);
                            if (p == null) {
                                continue;
                            }
                            mRecyclerPath.set(p);
                            mRecyclerPath.transform(mMatrix);
                            canvas.drawPath(mRecyclerPath, paint);
                            break;
                        default:
                            canvas.drawLines(points, paint);
                    }

                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Moves to the first x,y pair and draws a line to each later pair; returns null for a null
     * array or one with fewer than two values.
     */
    private Path convertFloatArrayToPath(float[] locations) {
        if(locations != null && locations.length >= 2) {

            Path path = new Path();

            path.moveTo(locations[0], locations[1]);

            for(int i = 2; i < locations.length; i+=2) {
                path.lineTo(locations[i], locations[i+1]);
            }

            return path;
        }
        return null;
    }
}
