package com.zalvilor.android.browser.preferences;

// SKELETON placeholder (issue 5): replace with the real class
public class RadioFragment extends BasePreferenceFragment {
    public void setCallback(ValueChangeListener callback) {
    }
}
