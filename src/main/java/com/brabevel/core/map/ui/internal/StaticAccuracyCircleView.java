/*
 * Fills one circle at the view's pivot point, the center unless changed, with a single paint whose
 * color PinView can replace. PinView drives its size through updateAccuracyCircleRadius and its
 * visibility through appear, disappearFromView and resetVariables.
 */
package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brabevel.core.R;

public class StaticAccuracyCircleView extends View {
    private int radius;
    private final Paint paintStatic;

    public StaticAccuracyCircleView(Context context) {
        this( context, null);
    }

    public StaticAccuracyCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticAccuracyCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int transparentBlue = getResources().getColor(R.color.transparent_lighter_blue);

        paintStatic = new Paint();
        paintStatic.setColor(transparentBlue);
        paintStatic.setStyle(Paint.Style.FILL);
    }

    public void setPaintColor(int color) {
        paintStatic.setColor(color);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stored value acts as a diameter, so half of it is drawn as the radius.
        canvas.drawCircle(getPivotX(), getPivotY(), (radius / 2),
                paintStatic);
    }

    /**
     * Stores the value capped at the current width. With width 150, a value of 200 is stored as
     * 150, so later calls with 200 still differ and invalidate again.
     */
    public void updateAccuracyCircleRadius(int newRadius) {
        if (radius != newRadius) {
            radius = Math.min(newRadius, StaticAccuracyCircleView.this.getWidth());
            this.invalidate();
        }
    }

    /**
     * INVISIBLE keeps the layout space, unlike GONE.
     */
    public void disappearFromView() {
        setVisibility(View.INVISIBLE);
    }

    public void resetVariables() {
        setVisibility(View.INVISIBLE);
    }

    public void appear() {
        this.setVisibility(VISIBLE);
    }
}
