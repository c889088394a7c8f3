/*
 * Carries no data about which setting changed. It also exposes the debug flag, which is read
 * through PreferenceUtils with false as the default.
 */
package com.zalvilor.android.browser.event;

import com.zalvilor.android.browser.util.PreferenceUtils;

/**
 * 设置改变事件，调试模式下设置页面监听它
 */
public class ConfigChangeEvent extends BusEvent {
    public static final String KEY_DEBUG_MODE = "debug_mode";

    public static boolean isDebugMode() {
        return (Boolean) PreferenceUtils.get(KEY_DEBUG_MODE, false);
    }
}
