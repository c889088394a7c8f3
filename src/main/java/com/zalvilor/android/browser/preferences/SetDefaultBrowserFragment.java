package com.zalvilor.android.browser.preferences;

// SKELETON placeholder (issue 6): replace with the real class
public class SetDefaultBrowserFragment extends BasePreferenceFragment {
    public static SetDefaultBrowserFragment newInstance() {
        return new SetDefaultBrowserFragment();
    }
}
