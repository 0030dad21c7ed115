package com.jalralio.tileview.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A layout whose children all take the size of the content (the base size times the scale) and
 * that the user pans with one finger, flings, and zooms with a pinch or a double tap. The content
 * can turn about its centre by {@link #getRotationDegrees()}; scrolling stays inside the turned
 * content, and content smaller than the view is centred in it.
 */
public class ZoomPanLayout extends ViewGroup implements
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    ScaleGestureDetector.OnScaleGestureListener {

    /**
     * How the smallest scale follows the view: FIT shows the whole content, FILL covers the whole
     * view, NONE sets no bound beyond the scale limits.
     */
    public enum MinimumScaleMode {
        FILL,
        FIT,
        NONE
    }

    private static final int ANIMATION_MILLIS = 400;

    private int mBaseWidth;
    private int mBaseHeight;
    private int mScaledWidth;
    private int mScaledHeight;

    private float mScale = 1;
    private float mMinScale = 0;
    private float mMaxScale = 1;
    private float mEffectiveMinScale = 0;
    private MinimumScaleMode mMinimumScaleMode = MinimumScaleMode.FILL;

    protected int mRotationDegrees;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final OverScroller mScroller;
    private ValueAnimator mAnimator;
    private boolean mIsDragging;
    private boolean mIsScaling;

    public ZoomPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipChildren(false);
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setOnDoubleTapListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new OverScroller(context);
    }

    /**
     * The content's size at scale 1.
     */
    public void setSize(int width, int height) {
        mBaseWidth = width;
        mBaseHeight = height;
        updateScaledDimensions();
        calculateMinimumScaleToFit();
        requestLayout();
    }

    public int getScaledWidth() {
        return mScaledWidth;
    }

    public int getScaledHeight() {
        return mScaledHeight;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Sets the scale within the limits, keeping the top left corner of the view in place.
     */
    public void setScale(float scale) {
        setScaleFromPosition(scale, 0, 0);
    }

    /**
     * Sets the scale within the limits, keeping the content under the given view point in place.
     */
    public void setScaleFromPosition(float scale, int focusX, int focusY) {
        scale = getConstrainedScale(scale);
        if (scale == mScale) {
            return;
        }
        int contentX = getScrollX() + focusX - getOffsetX();
        int contentY = getScrollY() + focusY - getOffsetY();
        float ratio = scale / mScale;
        mScale = scale;
        updateScaledDimensions();
        int x = (int) (contentX * ratio) + getOffsetX() - focusX;
        int y = (int) (contentY * ratio) + getOffsetY() - focusY;
        onScaleUpdated(scale);
        scrollTo(x, y);
        requestLayout();
        invalidate();
    }

    public void setScaleLimits(float min, float max) {
        mMinScale = min;
        mMaxScale = max;
        calculateMinimumScaleToFit();
    }

    public void setMinimumScaleMode(MinimumScaleMode minimumScaleMode) {
        mMinimumScaleMode = minimumScaleMode;
        calculateMinimumScaleToFit();
    }

    /**
     * The smallest scale allowed now: the larger of the minimum scale and the one the minimum
     * scale mode asks for.
     */
    public float getEffectiveMinScale() {
        return mEffectiveMinScale;
    }

    private void calculateMinimumScaleToFit() {
        float modeScale = 0;
        if (mBaseWidth > 0 && mBaseHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float widthRatio = (float) getWidth() / mBaseWidth;
            float heightRatio = (float) getHeight() / mBaseHeight;
            switch (mMinimumScaleMode) {
                case FILL:
                    modeScale = Math.max(widthRatio, heightRatio);
                    break;
                case FIT:
                    modeScale = Math.min(widthRatio, heightRatio);
                    break;
                default:
                    break;
            }
        }
        mEffectiveMinScale = Math.max(modeScale, mMinScale);
        float constrained = getConstrainedScale(mScale);
        if (constrained != mScale) {
            setScale(constrained);
        }
    }

    private float getConstrainedScale(float scale) {
        return Math.max(mEffectiveMinScale, Math.min(mMaxScale, scale));
    }

    private void updateScaledDimensions() {
        mScaledWidth = (int) (mBaseWidth * mScale);
        mScaledHeight = (int) (mBaseHeight * mScale);
    }

    /**
     * Called after the scale changed, before the scroll position is fixed for it.
     */
    protected void onScaleUpdated(float scale) {
    }

    public int getHalfWidth() {
        return getWidth() / 2;
    }

    public int getHalfHeight() {
        return getHeight() / 2;
    }

    /**
     * Where the content starts in the view when it is narrower than the view.
     */
    public int getOffsetX() {
        return Math.max(0, (getWidth() - mScaledWidth) / 2);
    }

    public int getOffsetY() {
        return Math.max(0, (getHeight() - mScaledHeight) / 2);
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mScaledWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mScaledHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(resolveSize(mScaledWidth, widthMeasureSpec), resolveSize(mScaledHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offsetX = getOffsetX();
        int offsetY = getOffsetY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(offsetX, offsetY, offsetX + mScaledWidth, offsetY + mScaledHeight);
            }
        }
        if (changed) {
            calculateMinimumScaleToFit();
        }
        constrainScrollToLimits();
    }

    /**
     * Scrolls so that the content point (in pixels of the scaled content) is in the middle of the
     * view.
     */
    public void scrollToAndCenter(int x, int y) {
        scrollTo(x + getOffsetX() - getHalfWidth(), y + getOffsetY() - getHalfHeight());
    }

    /**
     * Scrolls the content point near the middle of the view; here exactly to the middle.
     */
    public void scrollToAndNearCenter(int x, int y) {
        scrollToAndCenter(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(getConstrainedScrollX(x), getConstrainedScrollY(y));
    }

    /**
     * The scroll range covers the bounding box of the turned content.
     */
    private int[] getScrollRange(boolean horizontal) {
        double radians = Math.toRadians(mRotationDegrees);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        double extent = horizontal
            ? mScaledWidth * cos + mScaledHeight * sin
            : mScaledWidth * sin + mScaledHeight * cos;
        double center = horizontal ? getOffsetX() + mScaledWidth / 2.0 : getOffsetY() + mScaledHeight / 2.0;
        int viewSize = horizontal ? getWidth() : getHeight();
        if (extent <= viewSize) {
            int middle = (int) (center - viewSize / 2.0);
            return new int[]{middle, middle};
        }
        return new int[]{(int) (center - extent / 2), (int) (center + extent / 2) - viewSize};
    }

    private int getConstrainedScrollX(int x) {
        int[] range = getScrollRange(true);
        return Math.max(range[0], Math.min(range[1], x));
    }

    private int getConstrainedScrollY(int y) {
        int[] range = getScrollRange(false);
        return Math.max(range[0], Math.min(range[1], y));
    }

    protected void constrainScrollToLimits() {
        int x = getScrollX();
        int y = getScrollY();
        if (x != getConstrainedScrollX(x) || y != getConstrainedScrollY(y)) {
            scrollTo(x, y);
        }
    }

    /**
     * Animates the scale about the middle of the view.
     */
    public void smoothScaleFromCenter(float scale) {
        smoothScaleFromFocalPoint(getHalfWidth(), getHalfHeight(), scale);
    }

    public void smoothScaleFromFocalPoint(final int focusX, final int focusY, float scale) {
        final float start = mScale;
        final float end = getConstrainedScale(scale);
        animate(fraction -> setScaleFromPosition(start + (end - start) * fraction, focusX, focusY));
    }

    /**
     * Runs a step for fractions from 0 to 1 over the animation time, on the UI thread, ending any
     * animation already running.
     */
    protected void animate(final AnimationStep step) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(animation -> step.onStep((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    protected void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    protected interface AnimationStep {
        void onStep(float fraction);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press ends a running animation before the gestures see it, so the zoom a double tap
        // starts within that press runs on.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAnimation();
        }
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mIsDragging) {
                mIsDragging = false;
                onPanEnd();
            }
        }
        return true;
    }

    /**
     * Called when a finger that was panning the content lifts.
     */
    protected void onPanEnd() {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        mScroller.forceFinished(true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mIsScaling) {
            return false;
        }
        mIsDragging = true;
        scrollBy((int) distanceX, (int) distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int[] xRange = getScrollRange(true);
        int[] yRange = getScrollRange(false);
        mScroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
            xRange[0], xRange[1], yRange[0], yRange[1]);
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /**
     * Zooms in twice at the tap, or back to the smallest scale when already at the largest.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        float scale = mScale >= mMaxScale ? mEffectiveMinScale : mScale * 2;
        smoothScaleFromFocalPoint((int) event.getX(), (int) event.getY(), scale);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mIsScaling = true;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        setScaleFromPosition(mScale * detector.getScaleFactor(), (int) detector.getFocusX(), (int) detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mIsScaling = false;
    }
}
