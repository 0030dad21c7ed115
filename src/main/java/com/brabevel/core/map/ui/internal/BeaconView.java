/*
 * Draws a beacon as a translucent disc in a caller-chosen colour, with the beacon's distance
 * written at its centre. Once attached, it sizes and anchors itself as a marker. setBeacon
 * supplies the data and triggers a redraw, and until it is called onDraw draws nothing.
 */
package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.jalralio.tileview.markers.MarkerLayout;

import java.util.Locale;

/**
 * Made for showing beacons. It sets its own Marker Layout params, so there is no need for further change
 */
public class BeaconView extends RelativeLayout {

    private DisplayBeacon beacon;

    /**
     * Holds 40dp converted to pixels, used as both the width and the height of the marker.
     */
    private int dp24;

    /**
     * Scaled by 255 in onDraw, giving an alpha of 5 out of 255 for the disc.
     */
    private float alpha = 0.02f;

    private Paint paint;

    private Paint textPaint;

    private int color = Color.YELLOW;

    public BeaconView(Context context) {
        this(context, null);
    }

    public BeaconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeaconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dp24 = (int) UnitUtil.convertDpToPixel(40.00f, context);

        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // RelativeLayout is a ViewGroup, which skips onDraw by default. This flag makes onDraw
        // run.
        setWillNotDraw(false);

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the parent to be a MarkerLayout. The -0.5 anchors shift the view by
        // half its size so it is centred on its marker point.
        MarkerLayout.LayoutParams params = (MarkerLayout.LayoutParams) getLayoutParams();
        params.width = dp24;
        params.height = dp24;
        params.anchorX = -0.5f;
        params.anchorY = -0.5f;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (beacon == null)
            return;

        int radiusX = getWidth() / 2;
        int radiusY = getHeight() / 2;
        // setColor also replaces the alpha channel, so the alpha has to be applied after it on
        // every draw.
        paint.setColor(color);
        paint.setAlpha((int) (alpha * 255f));
        canvas.drawCircle(radiusX, radiusY, radiusX, paint);
        // Locale.ENGLISH keeps a dot as the decimal separator. The text baseline sits at the
        // vertical centre, so the digits appear just above it.
        canvas.drawText(String.format(Locale.ENGLISH, "%.2f", beacon.getDistance()), radiusX, radiusY, textPaint);
        super.onDraw(canvas);
    }

    public void setBeacon(DisplayBeacon beacon, int distanceColor) {
        this.beacon = beacon;
        this.color = distanceColor;
        invalidate();
    }

}
