/*
 * Shows a screen with one button that opens the system's default apps settings, where the user
 * picks the browser, and reapplies the title on each resume.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.browser.R;

/**
 * 未设置默认浏览器时显示，按钮打开系统的默认应用设置
 */
public class SetDefaultBrowserFragment extends BasePreferenceFragment {

    public static SetDefaultBrowserFragment newInstance() {
        return new SetDefaultBrowserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_default_browser, container, false);
        // The intent is started without waiting for a result, so this page learns nothing of the
        // user's choice.
        view.findViewById(R.id.set_default).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_default_browser));
    }
}
