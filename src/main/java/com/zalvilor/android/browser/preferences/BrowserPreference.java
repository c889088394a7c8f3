/*
 * A Preference drawn with the browser_preference layout. It holds extra display state that
 * onBindView pushes into the row's views. Each setter stores its value and calls notifyChanged, so
 * the row is bound again with the new text or visibility.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/**
 * 设置行：标题、摘要、当前值、指示箭头和控件区域
 */
public class BrowserPreference extends Preference {
    private String valueText;
    /**
     * These take View visibility constants such as VISIBLE or GONE, and both start visible.
     */
    private int indicatorVisibility = View.VISIBLE;
    private int widgetVisibility = View.VISIBLE;

    public BrowserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.browser_preference);
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
        notifyChanged();
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        notifyChanged();
    }

    public void setWidgetVisibility(int visibility) {
        widgetVisibility = visibility;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ((TextView) view.findViewById(R.id.value_text)).setText(valueText);
        view.findViewById(R.id.indicator).setVisibility(indicatorVisibility);
        view.findViewById(android.R.id.widget_frame).setVisibility(widgetVisibility);
    }
}
