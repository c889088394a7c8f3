package com.zalvilor.android.browser.preferences;

// SKELETON placeholder (issue 6): replace with the real class
public class FontSizeFragment extends BasePreferenceFragment {
}
