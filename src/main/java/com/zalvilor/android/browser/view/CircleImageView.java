package com.zalvilor.android.browser.view;

// SKELETON placeholder (issue 3): replace with the real class
public class CircleImageView extends android.widget.ImageView {
    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setRadius(int radius) {
    }
    public void setFillColor(int color) {
    }
}
