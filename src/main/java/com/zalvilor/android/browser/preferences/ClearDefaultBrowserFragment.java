package com.zalvilor.android.browser.preferences;

// SKELETON placeholder (issue 6): replace with the real class
public class ClearDefaultBrowserFragment extends BasePreferenceFragment {
    public static ClearDefaultBrowserFragment newInstance(android.content.pm.ResolveInfo info) {
        return new ClearDefaultBrowserFragment();
    }
}
