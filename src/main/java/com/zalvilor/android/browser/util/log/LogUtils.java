/*
 * Passes a message to Log.d under the caller's tag.
 */
package com.zalvilor.android.browser.util.log;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
