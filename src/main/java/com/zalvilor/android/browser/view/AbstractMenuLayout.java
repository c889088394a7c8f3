/*
 * Base for the menu layouts QuickMenu holds. setAdapter builds one child view per position and
 * measureItems sizes them. Subclasses place, draw and hit-test the children.
 */
package com.zalvilor.android.browser.view;

import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单布局基类：保存菜单项视图并计算其位置
 */
public abstract class AbstractMenuLayout {
    /**
     * Subclasses set these; QuickMenu reads left and contentWidth for its hit test.
     */
    protected int left, top, contentWidth, contentHeight, itemWidth, itemHeight;
    protected List<View> children;
    protected Adapter adapter;
    private float itemWidthRatio;

    /** 设置菜单项，每项视图由 adapter 生成 */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        children = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            children.add(adapter.getView(i, null, null));
        }
    }

    public void updateLayout(int left, int top, boolean visible, float itemWidthRatio, int maxContentHeight) {
        this.itemWidthRatio = itemWidthRatio;
    }

    /** 项高取各项视图的最大高度，项宽为项高乘以 itemWidthRatio */
    protected void measureItems() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemHeight = 0;
        for (View child : children) {
            child.measure(spec, spec);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        // For example, heights 40 and 48 give itemHeight 48 and, at ratio 3, itemWidth 144. The
        // ratio stays 0 until updateLayout runs.
        itemWidth = (int) (itemHeight * itemWidthRatio);
    }

    protected void drawChild(View child, Canvas canvas) {
        canvas.save();
        // The child draws in its own coordinates; restore keeps the shift from carrying over to
        // the next child.
        canvas.translate(child.getLeft(), child.getTop());
        child.draw(canvas);
        canvas.restore();
    }

    public abstract void onDraw(Canvas canvas);

    protected abstract int indexForPosition(int top);
}
