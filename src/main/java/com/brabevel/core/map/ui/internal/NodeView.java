/*
 * Draws a fixed 10 by 10 pixel dot. onMeasure ignores the parent's specs and records that size,
 * and onDraw fills a circle of radius 5 at the centre with an unconfigured Paint.
 */
package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NodeView extends View {

    private Paint paint;

    private int width, height;

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so layout params cannot resize this view.
        width = 10;
        height = 10;
        setMeasuredDimension(10, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        super.onDraw(canvas);
    }
}
