/*
 * Draws a filled circle centred in the view, then the normal ImageView image over it.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills a circle of the given radius and colour behind its image.
 */
public class CircleImageView extends ImageView {
    /**
     * Anti-aliased so the circle's edge is smooth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is painted before super.onDraw so the image lands on top. The default radius
        // of 0 paints nothing visible.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
