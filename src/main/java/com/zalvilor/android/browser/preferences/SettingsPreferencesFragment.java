/*
 * Drives the browser's main settings screen. It inflates the preference XML, sets the current
 * values, and wires each entry to this fragment as click or change listener. Most entries open a
 * sub-screen through showFragment. Pickers that return a value report it through onValueChanged
 * with their key, which updates the label and saves the setting. The default-browser switch is
 * recomputed from the system's resolved browser on create and on each resume. While debug mode is
 * on, a ConfigChangeEvent refreshes the search engine label through a Handler.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.analytics.EventLogger;
import com.zalvilor.android.browser.event.ConfigChangeEvent;
import com.zalvilor.android.browser.event.BusEvent;
import com.zalvilor.android.browser.event.EventBus;
import com.zalvilor.android.browser.util.PreferenceUtils;
import com.zalvilor.android.browser.util.AppConfig;
import com.zalvilor.android.browser.util.BrowserUtils;
import com.zalvilor.android.browser.util.MarketUtils;

/**
 * Acts as listener for both clicks and value changes on its own preferences, as a bus subscriber,
 * and as the result callback for the sub-fragments it opens.
 */
public class SettingsPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, EventBus.Subscriber, ValueChangeListener {

    /**
     * The state is set by updateDefaultBrowserState and read by showDefaultBrowserFragment. NONE
     * means the resolved package is "android", SELF means it is this app's package, and OTHER
     * covers any other package.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SELF = 1;
    private static final int STATE_OTHER = 2;

    /**
     * Kept as a field because the search engine callback and the handler both rewrite its value
     * text after setup.
     */
    private BrowserPreference searchEnginePreference;

    private Preference clearDataPreference;

    /**
     * Kept so onPause can dismiss its dialog.
     */
    private BrowserDialogPreference resetPreference;

    private BrowserSettings browserSettings;

    private Preference developerOptionsPreference;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initPreferences, whose findPreference calls look up keys defined in this
        // XML. Their results are used without null checks.
        addPreferencesFromResource(R.xml.settings_preferences);
        initPreferences();
        registerSettingsListener();
        // Runs after initPreferences so that, if "default_browser" was removed there, the lookup
        // in updateDefaultBrowserState returns null and the update is skipped.
        updateDefaultBrowserState();
    }

    private void initPreferences() {
        browserSettings = BrowserSettings.getInstance();

        // One variable is reused for every preference that does not need its own field.
        Preference temp = null;

        // 搜索引擎
        searchEnginePreference = (BrowserPreference) findPreference("search_engine");
        searchEnginePreference.setValueText(browserSettings.getSearchEngine());
        searchEnginePreference.setOnPreferenceClickListener(this);

        // 清除缓存数据
        clearDataPreference = findPreference("privacy_clear_data");
        clearDataPreference.setOnPreferenceClickListener(this);

        //广告障碍
        temp = findPreference("ad_block");
        temp.setOnPreferenceClickListener(this);

        //退出浏览器确认提醒
        temp = findPreference("confirm_on_exit");
        temp.setOnPreferenceChangeListener(this);

        // 文字大小
        temp = findPreference("text_size");
        temp.setOnPreferenceClickListener(this);

        // 自定义下载路径
        temp = findPreference("custom_download_path");
        temp.setOnPreferenceClickListener(this);
        setPreferenceSummary(temp, browserSettings.getDownloadPath());

        // 选择用户代理
        temp = findPreference("user_agent");
        // Not persisted by the framework; the chosen index is stored through
        // browserSettings.setUserAgent in onValueChanged.
        temp.setPersistent(false);
        // The stored index selects the label. For example, index 1 shows the second array entry.
        // An index outside the array length throws here.
        userAgentChoices = getResources().getStringArray(R.array.pref_user_agent_choices);
        String currentUserAgent = userAgentChoices[browserSettings.getUserAgentIndex()];
        ((BrowserPreference) temp).setValueText(currentUserAgent);
        temp.setOnPreferenceClickListener(this);

        // 默认编码方式
        temp = findPreference("default_text_encoding");
        ((BrowserPreference) temp).setIndicatorVisibility(View.GONE);
        String defaultTextEncoding = browserSettings.getDefaultTextEncoding();
        ((BrowserPreference) temp).setValueText(defaultTextEncoding);
        temp.setOnPreferenceClickListener(this);

        //显示通知栏
        temp = findPreference("show_status_bar");
        temp.setOnPreferenceChangeListener(this);

        // 下拉栏显示开关
        temp = findPreference("notification_tool_show");
        ((BrowserSwitchPreference) temp).setChecked(browserSettings.isNotificationToolShown());
        temp.setOnPreferenceChangeListener(this);

        // 隐私安全
        temp = findPreference("privacy_security");
        temp.setOnPreferenceClickListener(this);

        // 默认浏览器
        temp = findPreference("default_browser");
        // When unsupported, the entry is removed and never gets a listener.
        if (BrowserUtils.isDefaultBrowserSupported(getActivity())) {
            temp.setOnPreferenceChangeListener(this);
        } else {
            getPreferenceScreen().removePreference(temp);
        }

        // 高级
        // 强制用户缩放
        temp = findPreference("force_userscalable");
        ((BrowserSwitchPreference) temp).setIndicatorVisibility(View.GONE);

        // Opens the about page. That page reports back through onValueChanged under "app_name" to
        // reveal developer options.
        temp = findPreference("app_name");
        // 浏览器版本
        // 启用调试模式
        ((BrowserPreference) temp).setIndicatorVisibility(View.GONE);
        temp.setOnPreferenceClickListener(this);

        temp = findPreference("feedback");
        temp.setOnPreferenceClickListener(this);

        // The field keeps the preference even after it is removed from the screen. Developer
        // options switched on in the about page and reported back for "app_name" in
        // onValueChanged can then add it back.
        developerOptionsPreference = findPreference("deverloper_options");
        boolean isVisible = (boolean) PreferenceUtils.get("is_open_deverlo_peroptions", false);
        // The entry stays only if the saved flag is true or the build is a debug build. With a
        // false flag on a non-debug build, it is removed.
        if (!(isVisible || AppConfig.isDebug())) {
            getPreferenceScreen().removePreference(developerOptionsPreference);
        }
        // The listener is set even when the preference was removed, so it still works once
        // onValueChanged re-adds it.
        developerOptionsPreference.setOnPreferenceClickListener(this);

        temp = findPreference("app_score");
        // Only when rating is enabled is a click listener set; otherwise the entry is dropped from
        // the screen.
        if (AppConfig.isRatingEnabled()) {
            temp.setOnPreferenceClickListener(this);
        } else {
            getPreferenceScreen().removePreference(temp);
        }

        // 重置为默认设置
        resetPreference = (BrowserDialogPreference) findPreference("reset_default_preferences");
        // Both listeners are needed: a click only logs an event, while a confirmed change finishes
        // the activity with a result in onPreferenceChange.
        resetPreference.setOnPreferenceChangeListener(this);
        resetPreference.setOnPreferenceClickListener(this);
    }

    private String[] userAgentChoices;

    /**
     * Stays NONE until the first updateDefaultBrowserState call.
     */
    private int defaultBrowserState = STATE_NONE;

    /**
     * Called from onCreate and onResume, so returning from the system's default-app screens
     * re-syncs the switch. For example, if the resolved package equals this app's package, the
     * state becomes SELF and the switch is checked. Any other non-"android" package gives OTHER
     * and an unchecked switch.
     */
    private void updateDefaultBrowserState() {
        Activity activity = getActivity();
        BrowserSwitchPreference defaultBrowser = (BrowserSwitchPreference) findPreference("default_browser");
        if (defaultBrowser != null) {
            ResolveInfo resolveInfo = BrowserUtils.getDefaultBrowser(activity);
            String defaultPackageName = resolveInfo.activityInfo.packageName;
            if ("android".equals(defaultPackageName)) {
                defaultBrowserState = STATE_NONE;
                defaultBrowser.setChecked(false);
            } else {
                if (TextUtils.equals(defaultPackageName, activity.getPackageName())) {
                    defaultBrowserState = STATE_SELF;
                    defaultBrowser.setChecked(true);
                } else {
                    defaultBrowserState = STATE_OTHER;
                    defaultBrowser.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Dismissing before super.onPause keeps the reset dialog from staying open while the
        // fragment is paused.
        resetPreference.dismissDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getActivity().getTitle().toString());
        // Re-reads the default browser, because the user may have changed it outside the app while
        // this screen was hidden.
        updateDefaultBrowserState();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The cases match the keys given a click listener in initPreferences. The default branch
        // covers any other key.
        switch (preference.getKey()) {
            case "search_engine":
                EventLogger.logEventImmediate("setting_events", "searchengineswitch");
                RadioFragment radioFragment = new RadioFragment();
                Bundle bundle = new Bundle();
                bundle.putCharSequence("key", "search_engine");
                radioFragment.setArguments(bundle);
                // Unlike the other pickers, the search engine result is handled inline. It writes
                // the value straight to the shared preferences under "search_engine" and updates
                // the label, without passing through onValueChanged.
                radioFragment.setCallback(new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String key, Object value) {
                        EventLogger.logEventWithLabel("searchengineswitch_events", "status", (String) value);
                        searchEnginePreference.setValueText((String) value);
                        browserSettings.getPreferences().edit().putString("search_engine", (String) value).apply();
                    }
                });
                showFragment(radioFragment);
                break;
            case "text_size":
                EventLogger.logEvent("setting_events", "textsize");
                showFragment(new FontSizeFragment());
                break;
            case "custom_download_path":
                // The key is passed in the arguments so the picker can report its result under the
                // same key that onValueChanged switches on.
                BrowserFilePickerFragment browserFilePickerFragment = new BrowserFilePickerFragment();
                Bundle downloadPathArgs = new Bundle();
                downloadPathArgs.putCharSequence("key", preference.getKey());
                browserFilePickerFragment.setArguments(downloadPathArgs);
                // The chosen path comes back through onValueChanged under the key
                // "custom_download_path".
                browserFilePickerFragment.setCallback(this);
                showFragment(browserFilePickerFragment);
                EventLogger.logEvent("advanced_events", "customdownloadpath");
                break;
            case "user_agent":
                RadioFragment agentFragment = new RadioFragment();
                Bundle agentArgs = new Bundle();
                agentArgs.putCharSequence("key", preference.getKey());
                agentFragment.setArguments(agentArgs);
                // The picked choice comes back to onValueChanged as an index string into
                // userAgentChoices.
                agentFragment.setCallback(this);
                showFragment(agentFragment);
                EventLogger.logEvent("advanced_events", "useragent");
                break;
            case "default_text_encoding":
                RadioFragment encodingFragment = new RadioFragment();
                Bundle encodingArgs = new Bundle();
                encodingArgs.putCharSequence("key", preference.getKey());
                encodingFragment.setArguments(encodingArgs);
                encodingFragment.setCallback(this);
                showFragment(encodingFragment);
                EventLogger.logEvent("advanced_events", "textcoding");
                break;
            case "privacy_security":
                EventLogger.logEvent("setting_events", "privacysecurity");
                showFragment(new PrivacySecurityPreferencesFragment());
                break;
            case "app_name":
                EventLogger.logEvent("setting_events", "about");
                AboutFragment aboutFragment = new AboutFragment();
                Bundle aboutArgs = new Bundle();
                aboutArgs.putCharSequence("key", preference.getKey());
                aboutFragment.setArguments(aboutArgs);
                // Set as the callback so the about page can report the developer options flag back
                // under "app_name".
                aboutFragment.setCallback(this);
                showFragment(aboutFragment);
                break;
            case "deverloper_options":
                showFragment(new DebugFragment());
                break;
            case "feedback":
                EventLogger.logEvent("setting_events", "feedback");
                showFragment(new FeedbackFragment());
                break;
            case "privacy_clear_data":
                EventLogger.logEvent("setting_events", "cleardata");
                showFragment(new ClearDataPreferencesFragment());
                break;
            case "app_score":
                openAppRating();
                break;

            case "reset_default_preferences":
                // Only logs here; the reset itself is triggered by the change callback once the
                // dialog confirms.
                EventLogger.logEvent("setting_events", "resetdefault");
                break;
            case "ad_block":
                showFragment(new AdBlockSettingsFragment());
                break;
            default:
                break;
        }

        // Returning false leaves the click unconsumed, so Preference.performClick can still launch
        // an intent attached to the preference.
        return false;
    }

    /**
     * Routes by the state cached at the last update. NONE opens the set-default screen. SELF and
     * OTHER both open the clear-default screen, which gets a freshly resolved ResolveInfo rather
     * than a cached one.
     */
    private void showDefaultBrowserFragment() {
        Activity activity = getActivity();
        switch (defaultBrowserState) {
            case STATE_NONE:
                showFragment(SetDefaultBrowserFragment.newInstance());
                break;
            case STATE_SELF:
            case STATE_OTHER:
                ResolveInfo resolveInfo = BrowserUtils.getDefaultBrowser(activity);
                showFragment(ClearDefaultBrowserFragment.newInstance(resolveInfo));
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "reset_default_preferences":
                // The launching activity receives RESULT_OK with this key in EXTRA_TEXT, and this
                // screen closes.
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_TEXT, preference.getKey());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case "default_browser":
                EventLogger.logEvent("setting_events", "defaultbrowser");
                showDefaultBrowserFragment();
                break;
            case "show_status_bar":
                EventLogger.logEvent("setting_events", "statusdisplayed");
                // newValue false hides the status bar by setting the fullscreen window flag; true
                // clears the flag. The change applies to this activity's window right away.
                if (!(boolean) newValue) {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);

                }
                EventLogger.logEvent("statusdisplayed_events", (boolean) newValue ? "on" : "off");
                break;
            case "notification_tool_show":
                EventLogger.logEventWithLabel("advanced_events", "notificationsearch", (boolean) newValue ? "on" : "off");
                if ((boolean) newValue) {
                    // The switch value itself is kept by the preference. These calls let
                    // BrowserSettings act on it.
                    browserSettings.showNotificationTool();
                } else {
                    browserSettings.hideNotificationTool();
                }
                break;
            case "confirm_on_exit":
                EventLogger.logEvent("setting_events", "confirmexit");
                EventLogger.logEvent("confirmexit_events", (boolean) newValue ? "on" : "off");
                break;
            default:
                break;
        }
        return true;
    }

    public void setPreferenceSummary(Preference preference, String summary) {
        preference.setSummary(summary);
    }

    private void openAppRating() {
        final String packageName = getActivity().getPackageName();
        // Checks for the Play Store package. If it is missing, the app page is opened through
        // MarketUtils.openInBrowser instead.
        boolean isAppInstalled = MarketUtils.isAppInstalled(getActivity(), "com.android.vending");
        if (isAppInstalled) {
            MarketUtils.openInPlayStore(getActivity(), packageName);
        } else {
            MarketUtils.openInBrowser(getActivity(), packageName);
        }
    }

    /**
     * 监听是否开启debug模式
     */
    public void registerSettingsListener() {
        // Registers only while debug mode is on and otherwise unregisters. onSettingsShown calls
        // this again, so the subscription follows the mode each time the screen is shown.
        if (ConfigChangeEvent.isDebugMode()) {
            EventBus.getInstance().register(ConfigChangeEvent.class, this);
        } else {
            EventBus.getInstance().unregister(ConfigChangeEvent.class, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops calling into a destroyed fragment.
        EventBus.getInstance().unregister(ConfigChangeEvent.class, this);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Events may arrive on another thread. The handler posts an empty message, so the
        // preference update runs on the handler's thread instead.
        if (event instanceof ConfigChangeEvent) {
            //通过handler处理子线程问题
            handler.sendMessage(new Message());
        }
    }


    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the fragment. The message content is ignored; each
     * message re-reads the search engine and shows it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            searchEnginePreference.setValueText(browserSettings.getSearchEngine());
        }
    };

    @Override
    public void onSettingsShown() {
        super.onSettingsShown();
        // Re-checks debug mode whenever the settings are shown again.
        registerSettingsListener();
    }

    @Override
    public void onValueChanged(String key, Object value) {
        switch (key) {
            case "custom_download_path":
                String newDownloadsPath = (String) value;
                if (!TextUtils.isEmpty(newDownloadsPath) && !TextUtils.isEmpty(key)) {
                    Preference temp = findPreference(key);
                    // Only the summary shown on screen is changed here.
                    setPreferenceSummary(temp, newDownloadsPath);
                }
                break;
            case "user_agent":
                String userAgent = (String) value;
                // The value is an index as text. For example, "2" shows userAgentChoices[2] and
                // stores "2" through setUserAgent. A non-numeric string makes Integer.parseInt
                // throw NumberFormatException.
                if (!TextUtils.isEmpty(userAgent) && !TextUtils.isEmpty(key)) {
                    ((BrowserPreference) findPreference(key)).setValueText(userAgentChoices[Integer.parseInt(userAgent)]);
                    browserSettings.setUserAgent(userAgent);
                }
                break;
            case "default_text_encoding":
                String encoding = (String) value;
                // The encoding is shown as is and saved through BrowserSettings.
                if (!TextUtils.isEmpty(encoding) && !TextUtils.isEmpty(key)) {
                    ((BrowserPreference) findPreference(key)).setValueText(encoding);
                    BrowserSettings.getInstance().setDefaultTextEncoding(encoding);
                }
                break;
            case "app_name":
                // The value is unboxed as a Boolean. Only true has an effect: it re-adds the
                // preference kept from initPreferences, and false never removes it.
                boolean developerOptionsOn = (boolean) value;
                if (developerOptionsOn && developerOptionsPreference != null) {
                    getPreferenceScreen().addPreference(developerOptionsPreference);
                }
                break;
        }
    }

}
