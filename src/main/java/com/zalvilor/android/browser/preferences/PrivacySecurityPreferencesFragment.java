/*
 * Builds the privacy and security screen from an XML preference resource and resets the activity
 * title to this page each time it resumes.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;

import com.zalvilor.android.browser.R;

/**
 * 隐私安全：Cookie、表单数据、密码的开关，由设置框架保存
 */
public class PrivacySecurityPreferencesFragment extends BasePreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.privacy_security_preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_privacy_security));
    }
}
