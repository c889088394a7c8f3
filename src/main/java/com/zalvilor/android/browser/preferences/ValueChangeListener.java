/*
 * Passes a setting key and an untyped value the receiver must cast.
 */
package com.zalvilor.android.browser.preferences;

/**
 * 子页面把选择的值交回给打开它的页面
 */
public interface ValueChangeListener {
    void onValueChanged(String key, Object value);
}
