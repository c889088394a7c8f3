/*
 * Runs once at process start and initializes PreferenceUtils and then BrowserSettings, before any
 * activity calls getInstance.
 */
package com.zalvilor.android.browser;

import android.app.Application;

import com.zalvilor.android.browser.util.PreferenceUtils;

public class BrowserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.initialize(this);
        BrowserSettings.initialize(this);
    }
}
