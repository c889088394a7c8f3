/*
 * Builds a screen with one switch in code instead of from XML. The switch's key is
 * ConfigChangeEvent.KEY_DEBUG_MODE, the same key isDebugMode looks up. onResume sets the title bar
 * each time the page resumes.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.event.ConfigChangeEvent;

/**
 * 开发者选项：调试模式开关，保存在默认 SharedPreferences 中
 */
public class DebugFragment extends BasePreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        SwitchPreference debugMode = new SwitchPreference(getActivity());
        debugMode.setKey(ConfigChangeEvent.KEY_DEBUG_MODE);
        debugMode.setTitle(R.string.pref_debug_mode);
        screen.addPreference(debugMode);
        setPreferenceScreen(screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_developer_options));
    }
}
