package com.zalvilor.android.browser.analytics;

import com.zalvilor.android.browser.util.log.LogUtils;

/**
 * Stands in for the analytics service, which is not rebuilt here: every event is written to the
 * log.
 */
public class EventLogger {
    private static final String TAG = EventLogger.class.getSimpleName();

    public static void logEvent(String category, String action) {
        LogUtils.debug(TAG, category + ": " + action);
    }

    public static void logEventWithLabel(String category, String action, String label) {
        LogUtils.debug(TAG, category + ": " + action + " [" + label + "]");
    }

    /**
     * There is no queue to flush here, so this logs like logEvent.
     */
    public static void logEventImmediate(String category, String action) {
        logEvent(category, action);
    }
}
