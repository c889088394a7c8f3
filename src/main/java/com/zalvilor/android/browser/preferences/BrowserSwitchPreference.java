/*
 * A SwitchPreference drawn with the same browser_preference layout as BrowserPreference, adding
 * only the visibility of the indicator arrow. setIndicatorVisibility stores a View visibility
 * constant and calls notifyChanged, so the row is bound again.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;

import com.zalvilor.android.browser.R;

/**
 * 带开关的设置行
 */
public class BrowserSwitchPreference extends SwitchPreference {
    private int indicatorVisibility = View.VISIBLE;

    public BrowserSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.browser_preference);
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.indicator).setVisibility(indicatorVisibility);
    }
}
