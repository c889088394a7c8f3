/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each getter uses a fixed
 * key and its own default. It is a process-wide singleton that BrowserApplication creates from the
 * application context. The listener registered in the constructor turns every stored change into
 * an EventBus post, including changes written by the settings screens. String lists are kept as
 * one newline-joined string. The notification tool posts or cancels a system notification and then
 * records that in a boolean flag.
 */
package com.zalvilor.android.browser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalvilor.android.browser.event.ConfigChangeEvent;
import com.zalvilor.android.browser.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览器设置，保存在应用默认的 SharedPreferences 中，设置页面也写入这里
 */
public class BrowserSettings {
    public static final String DEFAULT_SEARCH_ENGINE = "Google";
    public static final String DEFAULT_TEXT_ENCODING = "UTF-8";
    public static final int NOTIFICATION_TOOL_ID = 1;
    private static final String CHANNEL_ID = "notification_tool";
    private static final String KEY_LEAD_PAGE = "lead_page_enabled";

    /**
     * Stays null until initialize runs. A second initialize replaces it with a new instance that
     * registers its own listener.
     */
    private static BrowserSettings instance;

    /**
     * The application context, used for the notification service and for string lookups in the
     * notification methods.
     */
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Every stored change is posted as a ConfigChangeEvent. Held here, because SharedPreferences
     * keeps its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    EventBus.getInstance().post(new ConfigChangeEvent());
                }
            };

    private BrowserSettings(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public static void initialize(Context context) {
        // Stores the application context, not the passed Context, so the singleton doesn't keep an
        // activity alive.
        instance = new BrowserSettings(context.getApplicationContext());
    }

    public static BrowserSettings getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isLeadPageEnabled() {
        // The default is true, so a fresh install shows the lead page until
        // setLeadPageEnabled(false) is stored.
        return preferences.getBoolean(KEY_LEAD_PAGE, true);
    }

    public void setLeadPageEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_LEAD_PAGE, enabled).apply();
    }

    public String getSearchEngine() {
        return preferences.getString("search_engine", DEFAULT_SEARCH_ENGINE);
    }

    public String getDownloadPath() {
        // Falls back to the public Downloads directory while no custom path has been saved.
        return preferences.getString("custom_download_path", Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    public void setDownloadPath(String path) {
        preferences.edit().putString("custom_download_path", path).apply();
    }

    public String getDefaultTextEncoding() {
        return preferences.getString("default_text_encoding", DEFAULT_TEXT_ENCODING);
    }

    public void setDefaultTextEncoding(String encoding) {
        preferences.edit().putString("default_text_encoding", encoding).apply();
    }

    /**
     * The index into pref_user_agent_choices, stored as a decimal string.
     */
    public int getUserAgentIndex() {
        // The index is stored as a decimal string. The default "0" selects the first choice, and a
        // stored "2" becomes index 2.
        return Integer.parseInt(preferences.getString("user_agent", "0"));
    }

    /**
     * Takes the index already formatted as a decimal string, which is the form getUserAgentIndex
     * parses back.
     */
    public void setUserAgent(String index) {
        preferences.edit().putString("user_agent", index).apply();
    }

    public int getTextZoom() {
        // A percentage where 100 means unscaled text.
        return preferences.getInt("text_zoom", 100);
    }

    public void setTextZoom(int zoom) {
        preferences.edit().putInt("text_zoom", zoom).apply();
    }

    public boolean isNotificationToolShown() {
        return preferences.getBoolean("notification_tool_show", false);
    }

    /**
     * 在通知栏显示搜索工具，点击打开浏览器
     */
    public void showNotificationTool() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8.0, a notification needs a channel before it can be posted. Creating the
        // channel again with the same id on later calls does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later.
        // Tapping the notification opens BrowserActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Ongoing keeps the notification from being swiped away, so it stays until
        // hideNotificationTool cancels it.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        // Because the id is fixed, repeated calls replace the same notification instead of
        // stacking new ones.
        manager.notify(NOTIFICATION_TOOL_ID, builder.build());
        // The flag is written after the notification is posted, so isNotificationToolShown matches
        // what is on screen.
        preferences.edit().putBoolean("notification_tool_show", true).apply();
    }

    public void hideNotificationTool() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that isn't showing has no effect, so hiding works whatever the stored
        // flag says.
        manager.cancel(NOTIFICATION_TOOL_ID);
        preferences.edit().putBoolean("notification_tool_show", false).apply();
    }

    public boolean isAdBlockEnabled() {
        return preferences.getBoolean("ad_block_enabled", true);
    }

    public void setAdBlockEnabled(boolean enabled) {
        preferences.edit().putBoolean("ad_block_enabled", enabled).apply();
    }

    public int getPicAdBlockCount() {
        return preferences.getInt("pic_ad_block_count", 0);
    }

    public int getJsAdBlockCount() {
        return preferences.getInt("js_ad_block_count", 0);
    }

    public int getPopupAdBlockCount() {
        return preferences.getInt("popup_ad_block_count", 0);
    }

    public int getTotalAdBlockCount() {
        // Adds the three stored counters. For example, 3 picture, 2 script and 1 popup block give
        // 6.
        return getPicAdBlockCount() + getJsAdBlockCount() + getPopupAdBlockCount();
    }

    public void clearAdBlockCounts() {
        // All three counters are zeroed in one editor and applied together.
        preferences.edit().putInt("pic_ad_block_count", 0).putInt("js_ad_block_count", 0)
                .putInt("popup_ad_block_count", 0).apply();
    }

    public List<String> getAdBlockRules() {
        return getList("ad_block_rules");
    }

    public void setAdBlockRules(List<String> rules) {
        putList("ad_block_rules", rules);
    }

    public List<String> getJsDisabledHosts() {
        return getList("js_disabled_hosts");
    }

    public void setJsDisabledHosts(List<String> hosts) {
        putList("js_disabled_hosts", hosts);
    }

    /**
     * Rebuilds the list by splitting on newlines, so "a.com\nb.com" gives [a.com, b.com]. An empty
     * or missing value gives an empty list instead of a list holding one empty string. The result
     * is a new ArrayList that callers may change.
     */
    private List<String> getList(String key) {
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(value.split("\n")));
    }

    /**
     * The newline is the separator, so no entry may contain one. An empty list is stored as an
     * empty string, which getList reads back as an empty list.
     */
    private void putList(String key, List<String> values) {
        preferences.edit().putString(key, TextUtils.join("\n", values)).apply();
    }

    /**
     * 重置为默认设置，引导页是否已显示不在其中
     */
    public void resetDefaultPreferences() {
        // Cancels the visible notification; the clear below then removes its flag along with
        // everything else.
        hideNotificationTool();
        // Read before the clear so that the lead page flag keeps its value through the reset.
        boolean leadPageEnabled = isLeadPageEnabled();
        preferences.edit().clear().putBoolean(KEY_LEAD_PAGE, leadPageEnabled).apply();
    }
}
