package com.zalvilor.android.browser.preferences;

import android.app.Fragment;
import android.preference.PreferenceFragment;

/**
 * 设置页面基类，页面显示在 BrowserPreferencesPage 中
 */
public class BasePreferenceFragment extends PreferenceFragment {

    /**
     * Sets the title bar's text; the activity's own title stays as it is.
     */
    public void setTitle(String title) {
        ((BrowserPreferencesPage) getActivity()).setTitleText(title);
    }

    public void showFragment(Fragment fragment) {
        ((BrowserPreferencesPage) getActivity()).showFragment(fragment);
    }

    /**
     * Called when this page comes back to the front.
     */
    public void onSettingsShown() {
    }
}
