/*
 * Draws a location pin as a FrameLayout that stacks four centered children in this order: the
 * hugging-arms view, a static accuracy circle, an animated accuracy circle and the icon, so the
 * icon paints on top. Each location fix enters through updateOrientationAndAccuracy. That call
 * first brings the pin back from a faded or disappeared state and resizes both circles from the
 * accuracy and map scale. Then, if the fix has a valid orientation, it shows the arms and animates
 * the whole pin toward the new heading. The InactivityState field is changed by fadeTo,
 * disappearFromView and the restore step, and decides what each update must bring back into view.
 */
package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brabevel.core.R;
import com.brabevel.core.map.ContinuousRotationAnimation;
import com.brabevel.core.map.interfaces.PinEvents;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.positioning.model.PositioningTypes;
import com.jalralio.tileview.geom.FloatMathHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pin with continuous rotation capability
 */
public class PinView extends FrameLayout implements PinEvents {

    /**
     * Icon size in dp, converted to pixels in the constructor and in setSize.
     */
    public static final int DEFAULT_SIZE = 40;

    /**
     * Length of each heading animation in milliseconds.
     */
    public static final int ROTATION_DURATION = 500;

    private int iconSize;
    /**
     * Both are derived from iconSize in pixels: the minimum feeds the diameter formula in
     * calculateAccuracyCircleRadius, and the maximum is the width and height given to both circle
     * views.
     */
    private int minAccuracyScreenSize;
    private int maxAccuracyScreenSize;

    private boolean shouldShowPinHeading = true;

    private final HuggingArmsView huggingArmsView;

    private ImageView iconView;

    /**
     * Records whether the hugging arms are shown for a valid orientation; it flips only when
     * orientation validity changes.
     */
    private AtomicBoolean converged = new AtomicBoolean(false);

    private StaticAccuracyCircleView staticAccuracyCircleView;
    private AccuracyCircleView accuracyCircle;

    /**
     * Starts as DISAPPEARED so the first update makes the pin visible and shows the circles.
     */
    private InactivityState state = InactivityState.DISAPPEARED;

    /**
     * Normalized target of the last rotation in degrees, within [0, 360); it is the start angle
     * when no rotation animation is attached.
     */
    private float lastPinHeading = 0;

    /**
     * Guards startAnimatingAccuracy so the circle animation starts once rather than on every
     * update; fadeTo and resetVariables clear it so the next restore starts the animation again.
     */
    private AtomicBoolean isAnimating = new AtomicBoolean(false);

    private ContinuousRotationAnimation pinAnimation = null;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixel sizes are derived from DEFAULT_SIZE, both circles get bounds of maxAccuracyScreenSize,
     * and the arms stay hidden until an orientation arrives.
     */
    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iconSize = Math.round(UnitUtil.convertDpToPixel(DEFAULT_SIZE, getContext()));
        minAccuracyScreenSize = (int) (iconSize * 1.5);
        maxAccuracyScreenSize = iconSize * 5;
        int transparentBlue = ContextCompat.getColor(context, R.color.transparent_lighter_blue);
        huggingArmsView = new HuggingArmsView(context);
        // The arms are added first, so they sit beneath the circles and the icon.
        addHuggingArmsView();
        staticAccuracyCircleView = new StaticAccuracyCircleView(context);
        staticAccuracyCircleView.setId(View.generateViewId());
        LayoutParams layoutParamsForRToLCircle = new LayoutParams(maxAccuracyScreenSize, maxAccuracyScreenSize);
        layoutParamsForRToLCircle.gravity = Gravity.CENTER;
        staticAccuracyCircleView.setLayoutParams(layoutParamsForRToLCircle);
        staticAccuracyCircleView.setVisibility(View.VISIBLE);
        staticAccuracyCircleView.setPaintColor(transparentBlue);
        this.addView(staticAccuracyCircleView);
        accuracyCircle = new AccuracyCircleView(context);
        accuracyCircle.setId(View.generateViewId());
        LayoutParams layoutParamsForAccuracyCircle = new LayoutParams(maxAccuracyScreenSize, maxAccuracyScreenSize);
        layoutParamsForAccuracyCircle.gravity = Gravity.CENTER;
        accuracyCircle.setLayoutParams(layoutParamsForAccuracyCircle);
        accuracyCircle.setVisibility(View.VISIBLE);
        accuracyCircle.setPaintColor(transparentBlue);
        this.addView(accuracyCircle);

        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setAdjustViewBounds(true);
        iv.setImageResource(R.drawable.map_pin_blue_circle);
        // The icon is stored through setIconView before its layout params are set, because the
        // following lines read the iconView field.
        setIconView(iv);

        LayoutParams layoutParamsForIcon = new LayoutParams(iconSize, iconSize);
        layoutParamsForIcon.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParamsForIcon);
        this.addView(iconView);
        this.setVisibility(VISIBLE);
        this.setWillNotDraw(false);
    }

    /**
     * Reapplies the icon and circle sizes from the current fields, so a setSize call made before
     * attachment reaches layout; both circles share one LayoutParams instance here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutParams layoutParamsForIcon = new LayoutParams(iconSize, iconSize);
        layoutParamsForIcon.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParamsForIcon);

        LayoutParams layoutParamsForAccuracyCircle = new LayoutParams(maxAccuracyScreenSize, maxAccuracyScreenSize);
        layoutParamsForAccuracyCircle.gravity = Gravity.CENTER;
        accuracyCircle.setLayoutParams(layoutParamsForAccuracyCircle);
        staticAccuracyCircleView.setLayoutParams(layoutParamsForAccuracyCircle);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setShouldShowPinHeading(boolean shouldShowPinHeading) {
        this.shouldShowPinHeading = shouldShowPinHeading;
    }

    /**
     * Posted, so the image change runs on the view's UI thread whatever thread calls this.
     */
    public void setNonConvergedImageResource(int resource) {
        post(() -> getIconView().setImageResource(resource));
    }

    /**
     * A null size leaves all sizes unchanged. New values feed the radius math at once, but layout
     * bounds are reapplied only in onAttachedToWindow.
     */
    public void setSize(Integer iconSize) {
        if (iconSize == null) {
            return;
        }
        this.iconSize = Math.round(UnitUtil.convertDpToPixel(iconSize, getContext()));

        minAccuracyScreenSize = (int) (this.iconSize * 1.5);
        maxAccuracyScreenSize = this.iconSize * 5;
    }

    public boolean isConverged() {
        return converged.get();
    }

    /**
     * heading is in radians and rotation is an offset in degrees; their sum is wrapped into [0,
     * 360). When the gap exceeds 180, the start angle is shifted by a full turn so the animation
     * takes the short way. From 350 to 10, 350 - 10 = 340 > 180, so it animates from -10 to 10,
     * twenty degrees, instead of turning back through 340.
     */
    @Override
    public void rotate(float heading, int rotation) {
        float lastVisibleHeading = getLastVisibleHeading(this.getAnimation());
        float resultingHeading = (float) Math.toDegrees(heading) + rotation;
        while (resultingHeading >= 360) {
            resultingHeading -= 360;
        }
        while (resultingHeading < 0) {
            resultingHeading += 360;
        }
        if (lastVisibleHeading - resultingHeading > 180) {
            lastVisibleHeading = lastVisibleHeading - 360;
        } else if (resultingHeading - lastVisibleHeading > 180) {
            lastVisibleHeading = lastVisibleHeading + 360;
        }
        pinAnimation = getAnimation(lastVisibleHeading, resultingHeading, this.getPivotX(), this.getPivotY());
        this.startAnimation(pinAnimation);
        lastPinHeading = resultingHeading;
    }

    /**
     * Only alpha below 1 counts as faded: the circles are hidden and isAnimating is cleared so
     * restoreViewFromInactivity restarts the accuracy animation. Full alpha only sets alpha and
     * keeps the current state.
     */
    @Override
    public void fadeTo(float alpha) {
        this.setAlpha(alpha);
        if (alpha < 1) {
            state = InactivityState.FADED;
            accuracyCircle.disappearFromView();
            isAnimating.set(false);
            staticAccuracyCircleView.disappearFromView();
        }
    }

    /**
     * Cancels any running rotation, hides the circles and removes the pin from layout;
     * resetVariables then also turns heading display back on.
     */
    @Override
    public void disappearFromView() {
        if (pinAnimation != null)
            pinAnimation.cancel();
        this.clearAnimation();
        accuracyCircle.disappearFromView();
        staticAccuracyCircleView.disappearFromView();
        state = InactivityState.DISAPPEARED;
        this.setVisibility(GONE);
        resetVariables();
    }

    /**
     * The flag changes at once, while hiding the arms is posted to the UI thread.
     */
    public void resetConvergence() {
        converged.set(false);

        post(() -> huggingArmsView.setVisibility(View.GONE));
    }

    public void startAnimatingAccuracy() {
        if (!isAnimating.get()) {
            accuracyCircle.startAnimation();
            isAnimating.set(true);
        }
    }

    public void stopAnimatingAccuracy() {
        accuracyCircle.stopAnimation();
    }

    public boolean isActive() {
        return state == InactivityState.VISIBLE;
    }

    /**
     * Drops the stored animation, hides both circles through their own reset, stops the circle
     * animation and returns to DISAPPEARED, so the next update runs the full restore path.
     */
    public void resetVariables() {
        pinAnimation = null;
        accuracyCircle.resetVariables();
        staticAccuracyCircleView.resetVariables();
        state = InactivityState.DISAPPEARED;
        isAnimating.set(false);
        shouldShowPinHeading = true;
        stopAnimatingAccuracy();
        this.clearAnimation();
    }

    /**
     * Runs the accuracy step first, which makes a faded or gone pin visible, and then the
     * orientation step, which may rotate it.
     */
    public void updateOrientationAndAccuracy(CalculatedLocation calculatedLocation, float mapDrawingViewScale, int mapRotationOffsetAngle) {
        updatePinViewWithAccuracy(calculatedLocation, mapDrawingViewScale);
        updateOrientationAccuracy(calculatedLocation, mapRotationOffsetAngle);
    }

    public void setStaticAccuracyCircleColor(int color) {
        staticAccuracyCircleView.setPaintColor(color);
    }

    public void setAccuracyCircleColor(int color) {
        accuracyCircle.setPaintColor(color);
    }

    private void addHuggingArmsView() {

        // Arm size comes from a dimension resource and does not follow setSize.
        int armLength = (int) getResources().getDimension(R.dimen.hugging_arm_length);

        LayoutParams layoutParams = new LayoutParams(armLength, armLength);
        huggingArmsView.setVisibility(View.GONE);
        layoutParams.gravity = Gravity.CENTER;
        huggingArmsView.setLayoutParams(layoutParams);
        addView(huggingArmsView);
    }

    private void updateOrientationAccuracy(CalculatedLocation calculatedLocation, int mapRotationOffsetAngle) {

        // With heading display off, neither the arms nor the rotation change; resetVariables sets
        // the flag back to true.
        if (!shouldShowPinHeading) {
            return;
        }

        float orientation = calculatedLocation.getOrientation();
        boolean hasOrientation = orientation != PositioningTypes.INVALID_ORIENTATION;

        // compareAndSet succeeds only when the flag differs from hasOrientation. False with a
        // valid orientation becomes true and shows the arms; true with an invalid one becomes
        // false and hides them; unchanged validity leaves visibility alone.
        if (converged.compareAndSet(!hasOrientation, hasOrientation)) {
            huggingArmsView.setVisibility(hasOrientation ? View.VISIBLE : View.GONE);
        }

        if (hasOrientation) {
            huggingArmsView.updateOrientationAndAccuracy(calculatedLocation.getOrientationAccuracyClass());
            rotate(orientation, mapRotationOffsetAngle);
        }
    }

    /**
     * setFillAfter keeps the final angle applied after the animation ends, so the pin stays at the
     * target heading; the decelerate factor of 3 puts most of the turn early.
     */
    private ContinuousRotationAnimation getAnimation(float from, float to, float pivotX, float pivotY) {
        ContinuousRotationAnimation animation = new ContinuousRotationAnimation(from, to, pivotX, pivotY);
        animation.setInterpolator(new DecelerateInterpolator(3));
        animation.setDuration(ROTATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * While a rotation animation is attached, its current angle is used, so a new rotation
     * continues from where the pin is drawn now rather than from the previous target.
     */
    private float getLastVisibleHeading(Animation pinAnimation) {
        if (pinAnimation instanceof ContinuousRotationAnimation) {
            return ((ContinuousRotationAnimation) pinAnimation).getCurrentHeading();
        }
        return lastPinHeading;
    }

    private void updatePinViewWithAccuracy(CalculatedLocation calculatedLocation, float scale) {
        restoreViewFromInactivity();

        int radius = calculateAccuracyCircleRadius(calculatedLocation.getAccuracy(), scale);
        accuracyCircle.updateAccuracyCircleRadius(radius);
        staticAccuracyCircleView.updateAccuracyCircleRadius(radius);
    }

    /**
     * The result goes to both circle views, and StaticAccuracyCircleView halves it when drawing. A
     * NaN accuracy is treated as 10 meters without the 2-meter padding.
     */
    private int calculateAccuracyCircleRadius(float accuracy, float scale) {

        if (Float.isNaN(accuracy)) {
            accuracy = 10;
        } else {
            // we need to add 2 meter there to avoid zero sized accuracy circle
            accuracy += 2;
        }

        // Get the diameter of the accuracy circle in pixels.
        float diameterPixels = (float) (minAccuracyScreenSize * accuracy * 1.5);

        // Trace: with minAccuracyScreenSize 60 and accuracy 1, padding gives 3, and 60 * 3 * 1.5 =
        // 270, which is clamped to 100 before FloatMathHelper.scale applies the map scale.
        int min_size = 50;
        int max_size = 100;

        // Never get bigger than max size.
        diameterPixels = Math.min(diameterPixels, max_size);

        // Always have a minimum size
        diameterPixels = Math.max(diameterPixels, min_size);

        // When we are really, really zoomed in.
        if (accuracy < 2.1 && scale > 4) {
            // After padding, an accuracy below 2.1 means a raw value below 0.1; with scale above 4
            // the diameter drops by a third, for example 100 to about 66.7.
            diameterPixels = (float) (diameterPixels / 1.5);
        }

        int scaledDiameter = FloatMathHelper.scale((int) diameterPixels, scale);

        // The final floor is 75, above the pre-scale floor of 50.
        min_size = (int) (min_size * 1.5);

        // Ensure diameter is greater than zero; otherwise Android will barf.
        return Math.max(min_size, scaledDiameter);
    }

    /**
     * Both inactive states set VISIBLE, restore full alpha and show the circles, but only
     * DISAPPEARED restores view visibility, since fadeTo leaves it unchanged. A VISIBLE state
     * passes through unchanged. The animation start runs in every case and does nothing while
     * isAnimating is set.
     */
    private void restoreViewFromInactivity() {
        switch (state) {
            case FADED:
                state = InactivityState.VISIBLE;
                this.setAlpha(1f);

                accuracyCircle.appear();
                staticAccuracyCircleView.appear();
                break;
            case DISAPPEARED:
                state = InactivityState.VISIBLE;
                this.setAlpha(1f);
                this.setVisibility(VISIBLE);

                accuracyCircle.appear();
                staticAccuracyCircleView.appear();
                break;
            default: //no-op
        }
        startAnimatingAccuracy();
    }
}
