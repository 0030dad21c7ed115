package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.core.R;
import com.jalralio.tileview.markers.MarkerLayout;

/**
 * Object for showing poi's in map. Has icon and multiple label options.
 */
public class PoiView extends RelativeLayout {

    /**
     * Map marker made of one icon and three labels placed in a RelativeLayout. Only one label is
     * shown at a time, chosen by labelLocation.
     */
    private ImageView iconView;
    private TextView bottomLabel, leftLabel, rightLabel;
    private LabelLocation labelLocation = LabelLocation.none;
    private PointF anchorPoints = new PointF(-.5f, -.5f);

    public boolean iconVisible = false;
    public boolean labelVisible = false;

    public PoiView(final Context context) {
        this(context, null);
    }

    public PoiView(final Context context,
                   final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiView(final Context context,
                   final AttributeSet attrs,
                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RelativeLayout.LayoutParams labelLayoutParams;

        // LABEL left
        leftLabel = new TextView(context);
        leftLabel.setMaxEms(9);
        leftLabel.setMaxLines(2);
        leftLabel.setEllipsize(TextUtils.TruncateAt.END);
        leftLabel.setVisibility(View.INVISIBLE);
        leftLabel.setId(View.generateViewId());
        // The literal 6 is View.TEXT_ALIGNMENT_VIEW_END, so the left label's text sits against the
        // icon.
        leftLabel.setTextAlignment(6); // 6 == TEXT_ALIGNMENT_VIEW_END
        labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        leftLabel.setLayoutParams(labelLayoutParams);
        addView(leftLabel);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon is laid out right of the left label, so the left label must exist and have its
        // id before this rule is made.
        imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftLabel.getId());

        // ICON
        setIconView(R.drawable.ic_map_marker, context, imageLayoutParams, View.INVISIBLE);
        // The icon has to be created before the bottom and right labels, because their rules refer
        // to its id.
        addView(iconView);

        // LABEL bottom
        bottomLabel = new TextView(context);
        bottomLabel.setVisibility(View.INVISIBLE);
        bottomLabel.setMaxEms(9);
        bottomLabel.setMaxLines(2);
        bottomLabel.setEllipsize(TextUtils.TruncateAt.END);
        bottomLabel.setId(View.generateViewId());
        labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // Positions the bottom label under the icon by its id.
        labelLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        bottomLabel.setLayoutParams(labelLayoutParams);
        addView(bottomLabel);

        // LABEL right
        rightLabel = new TextView(context);
        rightLabel.setVisibility(View.INVISIBLE);
        rightLabel.setMaxEms(9);
        rightLabel.setMaxLines(2);
        rightLabel.setEllipsize(TextUtils.TruncateAt.END);
        rightLabel.setId(generateViewId());
        labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // Positions the right label beside the icon by its id.
        labelLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        rightLabel.setLayoutParams(labelLayoutParams);
        addView(rightLabel);
    }

    /**
     * Called any time when layout changes, such as moving the map. For example moving map causes PoiView to be
     * seen in new geometry which needs to be re-measured.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent
     * @param heightMeasureSpec vertical space requirements as imposed by the parent
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Assumes the parent is a MarkerLayout. Any other parent's layout params throw
        // ClassCastException here.
        final MarkerLayout.LayoutParams layoutParams = (MarkerLayout.LayoutParams) getLayoutParams();
        final int iconHeight = iconView.getMeasuredHeight();
        final int selectedHeight = getMeasuredHeight();
        layoutParams.anchorX = -.5f;
        // Anchors the view so the bottom of the icon lands on the map point. For example, an icon
        // 40 px high in a view 60 px high gives anchorY = -0.667.
        layoutParams.anchorY = -(float) iconHeight / (float) selectedHeight;
    }

    /*
     * LABEL
     */

    /**
     * Set location to label and set it visible.
     *
     * @param location location to put label
     */
    public void setLabelVisible(final LabelLocation location) {
        labelVisible = true;
        // Passing none falls through every case. No visibility changes, yet labelVisible still
        // becomes true.
        switch (location) {
            case left:
                leftLabel.setVisibility(VISIBLE);
                rightLabel.setVisibility(INVISIBLE);
                bottomLabel.setVisibility(INVISIBLE);
                break;
            case right:
                rightLabel.setVisibility(VISIBLE);
                bottomLabel.setVisibility(INVISIBLE);
                leftLabel.setVisibility(INVISIBLE);
                break;
            case bottom:
                bottomLabel.setVisibility(VISIBLE);
                rightLabel.setVisibility(INVISIBLE);
                leftLabel.setVisibility(INVISIBLE);
                break;
        }
        labelLocation = location;
    }

    /**
     * Set label invisible.
     */
    public void setLabelInvisible() {
        if (labelVisible) {
            labelVisible = false;
            // Relies on labelLocation matching the shown label. If the location is none,
            // getLabelView returns null and there is no label view to hide.
            final TextView labelView = getLabelView();
            if (labelView != null) {
                labelView.setVisibility(INVISIBLE);
            }
            labelLocation = LabelLocation.none;
        }
    }

    /*
     * ICON
     */

    /**
     * Set icon visible.
     */
    public void setIconVisible() {
        iconVisible = true;
        iconView.setVisibility(VISIBLE);
        // Toggle whole view so that marker layout knows to update point
        setVisibility(VISIBLE);
    }

    /**
     * Set icon invisible. Also takes care if label visible too, hides it as well.
     */
    public void setIconInvisible() {
        iconVisible = false;
        iconView.setVisibility(INVISIBLE);
        // Toggle whole view so that marker layout knows to update point
        setVisibility(INVISIBLE);
        // Hiding the icon hides the label too, so a label never shows without its icon.
        setLabelInvisible();
    }

    /**
     * Set new icon for view.
     *
     * @param resourceId resource id of the new icon
     */
    public void setIconViewImage(final int resourceId) {
        // Zero is skipped because it is not a valid resource id.
        if (resourceId != 0) {
            iconView.setImageResource(resourceId);
        }
    }

    /**
     * Get IconView instance
     *
     * @return IconView instance
     */
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Set new IconView instance
     *
     * @param iconView ImageView instance to set to this PoiView
     */
    public void setIconView(ImageView iconView) {
        // Replaces the field only. The new view is not added to the layout, and the labels keep
        // their rules tied to the old icon's id.
        this.iconView = iconView;
    }

    /**
     * Set width and height for icon view.
     *
     * @param widthDp  width of the icon
     * @param heightDp height of the icon
     */
    public void setIconDimensions(final int widthDp,
                                  final int heightDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // Despite the parameter names, these values are used directly as pixels. No dp conversion
        // is done.
        params.width = widthDp;
        params.height = heightDp;
        iconView.setLayoutParams(params);
    }

    /**
     * Gets the pivot of the icon view, calculated as center-bottom of the view
     *
     * @return pivot point in absolute pixels
     */
    public Point getPivotPoint() {
        // anchor point is center-bottom of icon
        int pivotPointAbsolutePosX = getLeft() + getWidth() / 2;
        // Center-bottom of the icon in the parent's coordinates. This assumes the icon starts at
        // the top of this view.
        int pivotPointAbsolutePosY = getTop() + iconView.getHeight();
        return new Point(pivotPointAbsolutePosX, pivotPointAbsolutePosY);
    }

    /**
     * Returns the hit rect for icon in absolute coordinates.
     *
     * @return Rect from iconView that represents area that counts as hit.
     */
    public Rect getIconHitRect() {
        Rect hitRect = new Rect();
        iconView.getHitRect(hitRect);
        // Moves the icon's rect from this view's local coordinates into the parent's.
        hitRect.offset(getLeft(), getTop());
        return hitRect;
    }

    /**
     * Sets the anchor/pivot point with relative position to view, with [0, 0] being the top left corner and [1, 1]
     * being bottom right corner
     *
     * @param x x-coordinate of the new anchor point location
     * @param y y-coordinate of the new anchor point location
     */
    public void setAnchorPoints(final float x,
                                final float y) {
        // Only stored here. onMeasure sets the marker anchors on its own, without reading these
        // values.
        anchorPoints.set(x, y);
    }

    public float getAnchorPointX() {
        return anchorPoints.x;
    }

    public float getAnchorPointY() {
        return anchorPoints.y;
    }

    /*
     * LABEL
     */

    /**
     * Set label text in all three possible TextViews.
     *
     * @param text text to set to the label
     */
    public void setLabelText(final String text) {
        // All three labels get the same text, so switching location needs no new text.
        bottomLabel.setText(text);
        rightLabel.setText(text);
        leftLabel.setText(text);
    }

    /**
     * Get current label text view instance. Get's the view by current LabelLocation.
     *
     * @return label text view
     */
    public TextView getLabelView() {
        return getLabelView(labelLocation);
    }

    /**
     * Get label text view instance. Get's view by given location.
     *
     * @param location label's location
     * @return label text view if matching view found, otherwise null
     */
    public TextView getLabelView(final LabelLocation location) {
        TextView textView;
        switch (location) {
            case left:
                textView = leftLabel;
                break;
            case right:
                textView = rightLabel;
                break;
            case bottom:
                textView = bottomLabel;
                break;
            default:
                textView = null;
                break;
        }
        return textView;
    }

    /**
     * Get current label location.
     *
     * @return label's current location
     */
    public LabelLocation getLabelLocation() {
        return labelLocation;
    }

    /**
     * Get label's hit rect in absolute coordinates.
     *
     * @param labelLocation location of the label for desired hit rect
     * @return Rect from LabelView that represents area that counts as hit.
     */
    public Rect getLabelHitRect(final LabelLocation labelLocation) {
        Rect hitRect = new Rect();
        // Passing none gives a null view and throws NullPointerException.
        getLabelView(labelLocation).getHitRect(hitRect);
        hitRect.offset(getLeft(), getTop());
        return hitRect;
    }

    /**
     * Set new iconView and add to this PoiView.
     *
     * @param resId                resource id
     * @param context              context of the view
     * @param imageLayoutParams    layout params to set to iconView
     * @param iconViewInitialState initial visibility state of the iconView (eg. View.INVISIBLE)
     */
    private void setIconView(final int resId,
                             final Context context,
                             final RelativeLayout.LayoutParams imageLayoutParams,
                             final int iconViewInitialState) {

        // Create a view container for icon using Android layout system
        this.iconView = new ImageView(context);
        iconView.setContentDescription("PoiView$IconView");

        // The imageview, used to hide it if icon should not be shown
        iconView.setVisibility(iconViewInitialState);

        // Set ID used for laying out
        iconView.setId(View.generateViewId());

        iconView.setLayoutParams(imageLayoutParams);
        iconView.setImageResource(resId);
    }

    /**
     * Enum states possible location for marker label
     */
    public enum LabelLocation {
        bottom,
        left,
        right,
        none,
    }
}
