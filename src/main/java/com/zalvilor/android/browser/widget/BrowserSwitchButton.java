/*
 * A Switch subclass with only the two-argument constructor, which is the one layout inflation
 * calls.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 浏览器的开关按钮
 */
public class BrowserSwitchButton extends Switch {

    public BrowserSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
