package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.brabevel.core.R;

public class AccuracyCircleView extends View {

    private final Animation pulseAnimation;
    private final Paint paint;
    private int radius;

    public AccuracyCircleView(Context context) {
        this(context, null);
    }

    public AccuracyCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccuracyCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);
        int color = ContextCompat.getColor(context, R.color.transparent_light_blue);

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The field holds a diameter, so it is halved here with integer division: 25 gives a
        // radius of 12. The circle is centred on the pivot point.
        canvas.drawCircle(getPivotX(), getPivotY(), radius / 2, paint);
    }

    /**
     * Updates the view so that its diameter matches the given radius.
     * The bound is that the accuracy circle can be at most the same size as the whole level view.
     *
     * @param accuracyInPixels the new accuracy size in pixels
     */
    public void updateAccuracyCircleRadius(int accuracyInPixels) {
        if (accuracyInPixels != radius) {
            // The value is clamped to the view width, which is 0 before layout, so a call made
            // then stores 0 and no circle shows.
            radius = Math.min(accuracyInPixels, getWidth());
            invalidate();
        }
    }

    /**
     * Starts the pulse animation of the accuracy indicator.
     */
    public void startAnimation() {
        startAnimation(pulseAnimation);
    }

    // region Visibility Management

    /**
     * Clears the animation and makes the view invisible.
     */
    public void disappearFromView() {
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }
    // endregion

    public void stopAnimation() {
        clearAnimation();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Only hides the view. Unlike disappearFromView, it does not clear the pulse animation.
     */
    public void resetVariables() {
        setVisibility(View.INVISIBLE);
    }

    public void appear() {
        // The view is made visible before the pulse starts.
        setVisibility(View.VISIBLE);
        startAnimation();
    }
}
