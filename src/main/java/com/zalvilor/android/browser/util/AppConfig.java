/*
 * Holds the app's fixed build settings as private constants behind static getters. It also holds
 * the public AES key string that CryptoUtils turns into its cipher key. None of these values
 * change at run time.
 */
package com.zalvilor.android.browser.util;

/**
 * 应用配置
 */
public class AppConfig {
    private static final boolean DEBUG = false;
    private static final boolean UPDATE_ENABLED = true;
    private static final boolean RATING_ENABLED = true;
    private static final String DEVICE_TYPE = "android";
    /**
     * AES key (16 bytes) used by CryptoUtils
     */
    public static final String AES_KEY = "zalvilor#browser";

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isUpdateEnabled() {
        return UPDATE_ENABLED;
    }

    public static boolean isRatingEnabled() {
        return RATING_ENABLED;
    }

    public static String getDeviceType() {
        return DEVICE_TYPE;
    }
}
