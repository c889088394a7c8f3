/*
 * Drives the browser's settings activity under Robolectric. It opens sub-pages by clicking
 * preference rows, then checks stored values, toasts and started intents. Each test calls start
 * first, which sets the page field that current, back, row and started all read. Row clicks and
 * back presses idle the main looper afterwards, so fragment changes and posted work finish before
 * the next lookup.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.event.ConfigChangeEvent;
import com.zalvilor.android.browser.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubPagesTest {
    /**
     * Activity under test, replaced by each call to start.
     */
    private BrowserPreferencesPage page;

    private Fragment start() {
        // setup takes the activity through create, start and resume, so the first fragment is
        // already in the container when current is read.
        page = Robolectric.buildActivity(BrowserPreferencesPage.class).setup().get();
        return current();
    }

    private Fragment current() {
        // Whichever fragment now fills the container: the main list or the sub-page opened last.
        return page.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void back() {
        page.onBackPressed();
        // Idling lets the back navigation finish, so current afterwards returns the page shown
        // after it.
        ShadowLooper.idleMainLooper();
    }

    /** The row of the shown page with this key, clicked first when click is true. */
    private View row(String key, boolean click) {
        ListView lv = current().getView().findViewById(android.R.id.list);
        // Binds the adapter's items to the list without a layout pass, so rows can be looked up
        // and clicked.
        shadowOf(lv).populateItems();
        int i = 0;
        // Linear search by preference key; the key must be among the shown page's rows.
        while (!key.equals(((Preference) lv.getAdapter().getItem(i)).getKey())) {
            i++;
        }
        // The row view is built before any click, so it shows the state from before that click.
        View row = lv.getAdapter().getView(i, null, lv);
        if (click) {
            shadowOf(lv).performItemClick(i);
            // Runs what the click posted, such as opening a sub-page, before the caller looks at
            // the screen again.
            ShadowLooper.idleMainLooper();
        }
        return row;
    }

    private void click(String key) {
        row(key, true);
    }

    private Intent started() {
        // Removes and returns the next intent the activity started, or null when none is left, so
        // each call sees a different intent.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void textSizeIsStoredAndShownAgain() {
        start();
        click("text_size");
        ((SeekBar) current().getView().findViewById(R.id.text_size_seekbar)).setProgress(100);
        // A slider progress of 100 must come out as a text zoom of 150.
        assertEquals(150, BrowserSettings.getInstance().getTextZoom());
        back();
        // A visit to another sub-page between the two visits to text size; accept_cookies starts
        // true, so one click turns it off.
        click("privacy_security");
        click("accept_cookies");
        assertFalse((Boolean) PreferenceUtils.get("accept_cookies", true));
        back();
        click("text_size");
        View view = current().getView();
        // Reopened, the page reads the stored zoom back: progress 100 again and a sample text size
        // of 24.
        assertEquals(100, ((SeekBar) view.findViewById(R.id.text_size_seekbar)).getProgress());
        assertEquals(24f, ((TextView) view.findViewById(R.id.sample_text)).getTextSize(), 0.1f);
    }

    @Test
    public void clearDataClearsCheckedKindsAndRefusesEmptyChoice() throws Exception {
        start();
        // A file in the cache directory and a cookie give clear_cache and clear_cookies something
        // to remove.
        File cached = new File(page.getCacheDir(), "page");
        cached.createNewFile();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://example.com", "a=b");
        click("privacy_clear_data");
        // Both kinds start checked, so these clicks uncheck them and clear_data is left with
        // nothing chosen.
        click("clear_cache");
        click("clear_cookies");
        click("clear_data");
        assertEquals(page.getString(R.string.clear_data_none), ShadowToast.getTextOfLatestToast());
        // The refused run left both the file and the cookie in place.
        assertTrue(cached.exists() && cookies.hasCookies());
        // Checking both kinds again before clearing.
        click("clear_cache");
        click("clear_cookies");
        click("clear_data");
        assertEquals(page.getString(R.string.clear_data_done), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists() || cookies.hasCookies());
        // Only checked kinds are cleared, and form data was never checked.
        assertFalse(shadowOf(WebViewDatabase.getInstance(page)).wasClearFormDataCalled());
    }

    @Test
    public void defaultBrowserSwitchOpensClearOrSetScreenByState() {
        start();
        click("default_browser");
        View view = current().getView();
        // While this app is the default, the page shows the app's name with a button to clear
        // that.
        assertEquals(page.getString(R.string.app_name), ((TextView) view.findViewById(R.id.name)).getText().toString());
        view.findViewById(R.id.clear_default).performClick();
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The button opens the system details screen for this package.
        assertEquals("package:" + page.getPackageName(), intent.getDataString());

        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        // An http VIEW intent now resolving to the android package means the system chooser
        // answers, so no browser is the default.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), chooser);
        back();
        click("default_browser");
        // Reopening reads the state again and shows the set-default page instead.
        assertTrue(current() instanceof SetDefaultBrowserFragment);
        current().getView().findViewById(R.id.set_default).performClick();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, started().getAction());
    }

    @Test
    public void debugModeShowsChangedSearchEngine() {
        // Set before start so the row below is on the main page.
        PreferenceUtils.put("is_open_deverlo_peroptions", true);
        start();
        click("deverloper_options");
        click(ConfigChangeEvent.KEY_DEBUG_MODE);
        back();
        // Written straight to the shared preferences, bypassing the settings pages; idling lets
        // the change reach the list.
        BrowserSettings.getInstance().getPreferences().edit().putString("search_engine", "Bing").apply();
        ShadowLooper.idleMainLooper();
        // false: the row's view is only read, without opening the search engine page.
        TextView value = row("search_engine", false).findViewById(R.id.value_text);
        assertEquals("Bing", value.getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsMail() {
        start();
        click("feedback");
        View view = current().getView();
        // Sending with empty text only shows a toast and starts nothing.
        view.findViewById(R.id.send).performClick();
        assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(started());
        ((EditText) view.findViewById(R.id.feedback_content)).setText("Nice");
        view.findViewById(R.id.send).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // A SENDTO intent to the feedback address carries the typed text as its body.
        assertEquals("mailto:" + page.getString(R.string.feedback_email), intent.getDataString());
        assertEquals("Nice", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.0.0"));
    }

    @Test
    public void ratingOpensStoreWhenInstalledElseWebPage() {
        start();
        // Shared end of both store links: the details path with this package as id.
        String id = "details?id=" + page.getPackageName();
        click("app_score");
        // With no store app installed, the rating row opens the web page.
        assertEquals("https://play.google.com/store/apps/" + id, started().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package is installed, the same row starts a market link aimed at that
        // package.
        shadowOf(page.getPackageManager()).installPackage(store);
        click("app_score");
        Intent intent = started();
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("market://" + id, intent.getDataString());
    }
}
