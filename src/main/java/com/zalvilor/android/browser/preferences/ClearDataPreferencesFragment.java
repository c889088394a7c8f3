/*
 * When the clear row is tapped, clears each kind of browsing data whose checkbox is ticked. Cache
 * files are deleted from the app cache directory, and cookies are removed through CookieManager.
 * Saved form data and HTTP auth credentials are cleared through WebViewDatabase. With nothing
 * ticked it only shows a toast and clears nothing; otherwise a done toast follows.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.ToastUtils;

import java.io.File;

/**
 * 清除数据：勾选要清除的数据种类，点击“清除”后清除
 */
public class ClearDataPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.clear_data_preferences);
        findPreference("clear_data").setOnPreferenceClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_privacy_clear_data));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean cache = isChecked("clear_cache");
        boolean cookies = isChecked("clear_cookies");
        boolean formData = isChecked("clear_form_data");
        boolean passwords = isChecked("clear_passwords");
        // Returning true marks the click as handled on both paths.
        if (!(cache || cookies || formData || passwords)) {
            ToastUtils.showShort(getActivity(), getString(R.string.clear_data_none));
            return true;
        }
        if (cache) {
            deleteContents(getActivity().getCacheDir());
        }
        if (cookies) {
            // removeAllCookies runs asynchronously, and with a null callback its result is not
            // reported.
            CookieManager.getInstance().removeAllCookies(null);
        }
        WebViewDatabase database = WebViewDatabase.getInstance(getActivity());
        if (formData) {
            database.clearFormData();
        }
        if (passwords) {
            database.clearHttpAuthUsernamePassword();
        }
        ToastUtils.showShort(getActivity(), getString(R.string.clear_data_done));
        return true;
    }

    private boolean isChecked(String key) {
        // Each key must name a CheckBoxPreference declared in clear_data_preferences.
        return ((CheckBoxPreference) findPreference(key)).isChecked();
    }

    /**
     * 删除目录中的所有文件，目录本身保留
     */
    private void deleteContents(File dir) {
        for (File file : dir.listFiles()) {
            // Subdirectories are emptied first because File.delete only removes a directory that
            // is empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
