/*
 * Lays the menu items out as one column of equal rows sized by measureItems, draws a background
 * rectangle behind them, and maps a y position back to a row. updateLayout sets the origin and
 * content size that drawing and indexForPosition use.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zalvilor.android.browser.R;

public class VerticalMenuView extends AbstractMenuLayout {

    private Paint backgroundPaint = new Paint();

    public VerticalMenuView(Context context) {
        backgroundPaint.setColor(context.getResources().getColor(R.color.qcMenuBackground));
    }

    @Override
    public void updateLayout(int left, int top, boolean visible, float itemWidthRatio, int maxContentHeight) {
        super.updateLayout(left, top, visible, itemWidthRatio, maxContentHeight);

        measureItems();

        contentWidth = itemWidth;
        contentHeight = itemHeight * adapter.getCount();

        // A hidden menu sits one item width further left, e.g. left 100 and itemWidth 80 give 20.
        this.left = (visible ? 0 : -itemWidth) + left;
        // Centred on top, then kept within 0 and maxContentHeight, e.g. top 500, height 300 and
        // max 600 give 350, then 300.
        this.top = Math.max(top - contentHeight / 2, 0);
        if (this.top + contentHeight > maxContentHeight) {
            this.top = maxContentHeight - contentHeight;
        }

        if (children != null) {
            layoutChildren();
        }
    }

    protected void layoutChildren() {
        int childTop = top;

        for (View view : children) {
            view.layout(left, childTop, left + itemWidth, childTop + itemHeight);
            childTop += itemHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(left, top, left + contentWidth, top + contentHeight, backgroundPaint);
        if (children != null) {
            for (View childView : children) {
                drawChild(childView, canvas);
            }
        }
    }

    @Override
    protected int indexForPosition(int top) {
        // Multiplies before dividing to keep integer precision, e.g. top 300, height 300, five
        // children and y 430 give 130 × 5 / 300 = 2.
        return top < this.top ? -1 : (top - this.top) * children.size() / contentHeight;
    }
}
