package com.zalvilor.android.browser.view;

// SKELETON placeholder (issue 4): replace with the real class
public abstract class AbstractMenuLayout {
    protected int left, top, contentWidth, contentHeight, itemWidth, itemHeight;
    protected java.util.List<android.view.View> children;
    protected android.widget.BaseAdapter adapter;
    public void updateLayout(int left, int top, boolean visible, float itemWidthRatio, int maxContentHeight) {
    }
    protected void measureItems() {
    }
    protected void drawChild(android.view.View child, android.graphics.Canvas canvas) {
    }
    public abstract void onDraw(android.graphics.Canvas canvas);
    protected abstract int indexForPosition(int top);
}
