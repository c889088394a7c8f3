/*
 * Advanced settings screen for the download folder, the default text encoding, the user agent and
 * the notification search tool. initPreferences reads the current values from BrowserSettings and
 * shows them as summaries or value text. Tapping the folder, encoding or user-agent row opens a
 * picker fragment with the preference key as its "key" argument and this fragment as callback.
 * onValueChanged then updates the row and, for encoding and user agent, saves the choice. The
 * notification switch applies its change directly in onPreferenceChange.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.EventLogger;

public class AdvancedPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, ValueChangeListener  {
    private BrowserSettings settings;
    /**
     * Display names from the choices array; the stored user-agent setting is an index into it,
     * both at startup and when a choice comes back.
     */
    private String[] userAgents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.advanced_preferences);
        initPreferences();
    }

    private void initPreferences() {
        settings = BrowserSettings.getInstance();
        Preference downloadPath = findPreference("custom_download_path");
        ((BrowserPreference) downloadPath).setWidgetVisibility(View.GONE);
        downloadPath.setOnPreferenceClickListener(this);
        showSummary(downloadPath, settings.getDownloadPath());

        Preference encodingPreference = findPreference("default_text_encoding");
        String entry = this.settings.getDefaultTextEncoding();
        ((BrowserPreference) encodingPreference).setValueText(entry);
        encodingPreference.setOnPreferenceClickListener(this);

        Preference userAgentPreference = findPreference("user_agent");
        // The preference does not persist this value itself; it lives in BrowserSettings and is
        // written through setUserAgent.
        userAgentPreference.setPersistent(false);
        userAgents = getResources().getStringArray(R.array.pref_user_agent_choices);
        // The stored index must lie within the choices array, or this lookup throws.
        String userAgent = userAgents[settings.getUserAgentIndex()];
        ((BrowserPreference) userAgentPreference).setValueText(userAgent);
        userAgentPreference.setOnPreferenceClickListener(this);


        Preference changeListenerPreference = findPreference("notification_tool_show");
        ((BrowserSwitchPreference) changeListenerPreference).setChecked(settings.isNotificationToolShown());
        changeListenerPreference.setOnPreferenceChangeListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "default_text_encoding":
                String entry = (String) newValue;
                preference.setSummary(entry);
                break;
            case "user_agent":
                // The new value arrives as a string index into the list entries; for example "2"
                // shows the third entry as the summary.
                int value = Integer.parseInt((String) newValue);
                CharSequence userAgent = ((BrowserListPreference) preference).getEntries()[value];
                preference.setSummary(userAgent);
                break;
            case "notification_tool_show":
                EventLogger.logEventWithLabel("advanced_events", "notificationsearch",(Boolean)newValue ? "on" : "off");
                if((Boolean)newValue){
                    this.settings.showNotificationTool();
                }else{
                    this.settings.hideNotificationTool();
                }
                break;
        }

        // Returning true accepts every change, so the preference keeps the new value after the
        // setting is applied above.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle(getText(R.string.pref_extras_title).toString());
    }

    public void showSummary(Preference preference, String summary){
        preference.setSummary(summary);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "custom_download_path":
                BrowserFilePickerFragment downloadPathFragment = new BrowserFilePickerFragment();
                Bundle downargs = new Bundle();
                downargs.putCharSequence("key", preference.getKey());
                downloadPathFragment.setArguments(downargs);
                downloadPathFragment.setCallback(this);
                showFragment(downloadPathFragment);
                EventLogger.logEvent("advanced_events", "customdownloadpath");
                break;
            case "default_text_encoding":
                RadioFragment radioFragment = new RadioFragment();
                Bundle args = new Bundle();
                args.putCharSequence("key", preference.getKey());
                radioFragment.setArguments(args);
                radioFragment.setCallback(this);
                showFragment(radioFragment);
                EventLogger.logEvent("advanced_events", "textcoding");
                break;
            case "user_agent":
                RadioFragment agentFragment = new RadioFragment();
                Bundle userArgs = new Bundle();
                userArgs.putCharSequence("key", preference.getKey());
                agentFragment.setArguments(userArgs);
                agentFragment.setCallback(this);
                showFragment(agentFragment);
                EventLogger.logEvent("advanced_events", "useragent");
                break;
            default:
                break;
        }


        // Returning false means the click is not reported as consumed, even when a picker was
        // opened.
        return false;
    }

    @Override
    public void onValueChanged(String key, Object obj) {
        // Each picker returns a String, and an empty value leaves both the row and the settings
        // unchanged.
        String value = (String) obj;
        switch (key){
            case "custom_download_path":
                // For the download path only the summary is updated; this method saves nothing.
                if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    Preference preference = findPreference(key);
                    showSummary(preference, value);
                }
                break;
            case "default_text_encoding":
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    ((BrowserPreference) findPreference(key)).setValueText(value);
                    BrowserSettings.getInstance().setDefaultTextEncoding(value);
                }
                break;
            case "user_agent":
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    ((BrowserPreference) findPreference(key)).setValueText(userAgents[Integer.parseInt(value)]);
                    settings.setUserAgent(value);
                }
                break;
        }
    }
}
