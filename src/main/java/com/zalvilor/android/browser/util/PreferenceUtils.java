/*
 * Keeps the app's default SharedPreferences in one static field that get and put share. initialize
 * must run first, or both methods throw a NullPointerException.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 读写应用默认的 SharedPreferences，值的类型由默认值或写入的值决定
 */
public class PreferenceUtils {
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            // A key must be read back with a default of the type it was written with: put("n", 5)
            // followed by get("n", 5L) throws ClassCastException.
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null or String default lands here; any other type, such as a Double, fails the String
        // cast.
        return preferences.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored through toString, so 2.5d becomes "2.5" and can only be read
            // back with a String default; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
