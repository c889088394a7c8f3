/*
 * Static lookups of the app's version name and package name, the device's ANDROID_ID and the
 * default locale's language code.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * 系统和应用信息
 */
public class SystemInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package can't be found; callers then get an empty
            // string, not null.
            return "";
        }
    }

    /**
     * The device ids, ANDROID_ID first; an id that can't be read is an empty string.
     */
    public static String[] getDeviceIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{androidId == null ? "" : androidId};
    }

    public static String getLanguage() {
        // Returns an ISO language code such as "en", or an empty string when the locale has none.
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
