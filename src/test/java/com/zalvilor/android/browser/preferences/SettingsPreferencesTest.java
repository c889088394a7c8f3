/*
 * Drives the preference screens of BrowserPreferencesPage under Robolectric. It checks row order,
 * list pickers and what they store, the folder picker, and switches that change the window and a
 * notification. It also checks the reset result handed back to BrowserActivity and empty values
 * passed to onValueChanged. Helpers find rows by key in the current fragment's list and tap them,
 * idling the main looper so fragment changes finish before each check.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {

    @Test
    public void settingsShowEveryRow() {
        // The main page must list these 18 keys in exactly this order.
        assertEquals(Arrays.asList("search_engine", "text_size", "ad_block", "show_status_bar",
                "notification_tool_show", "confirm_on_exit", "custom_download_path", "user_agent",
                "default_text_encoding", "force_userscalable", "advanced", "privacy_security",
                "privacy_clear_data", "default_browser", "feedback", "app_score", "app_name",
                "reset_default_preferences"), keys(current(page())));
    }

    @Test
    public void pickersShowAndStoreTheChoice() {
        Activity page = page();
        pick(page, "search_engine", 0, 1, "Bing");
        pick(page, "user_agent", 0, 2, "iPhone");
        pick(page, "default_text_encoding", 0, 3, "ISO-8859-1");
        // The picks must also leave entries under the EventLogger log tag.
        assertFalse(ShadowLog.getLogsForTag("EventLogger").isEmpty());
        click(current(page), "advanced");
        assertTrue(current(page) instanceof AdvancedPreferencesFragment);
        // The advanced page shows the same keys with the main page's picks, indexes 2 and 3,
        // already checked. Changing them there is stored too.
        pick(page, "user_agent", 2, 1, "Desktop");
        pick(page, "default_text_encoding", 3, 4, "Shift_JIS");
    }

    /** Picks choice, checked shown first: the row shows it and it is stored. */
    private static void pick(Activity page, String key, int checked, int choice, String shown) {
        PreferenceFragment f = current(page);
        click(f, key);
        // The picker page's title is the row's own title.
        assertEquals(f.findPreference(key).getTitle(), ((TextView) page.findViewById(R.id.title)).getText());
        ListView list = current(page).getListView();
        assertEquals(checked, list.getCheckedItemPosition());
        tap(list, choice);
        assertEquals(shown, valueText(f, key));
        // User agent is stored as its index in string form, so choice 2 becomes "2". The other
        // keys store the shown label, such as "ISO-8859-1".
        assertEquals(key.equals("user_agent") ? "" + choice : shown,
                settings().getPreferences().getString(key, null));
    }

    @Test
    public void folderPickerStoresAndShowsTheFolder() throws Exception {
        File root = Files.createTempDirectory("dl").toFile();
        new File(root, "a/b").mkdirs();
        // Starts inside root/a, which has a subfolder b, so the folder list has entries to tap.
        settings().setDownloadPath(root + "/a");
        Activity page = page();
        PreferenceFragment settings = current(page);
        click(settings, "custom_download_path");
        // Starting at root/a, these taps are expected to leave the picker at root, which choose
        // then stores.
        for (int i : new int[]{1, 0, 0}) {
            tap(current(page).getListView(), i);
        }
        current(page).getView().findViewById(R.id.choose).performClick();
        ShadowLooper.idleMainLooper();
        // Choose returns to the very same settings fragment instance, not a new one.
        assertSame(settings, current(page));
        assertEquals(root.getPath(), settings.findPreference("custom_download_path").getSummary());
        assertEquals(root.getPath(), settings().getDownloadPath());
    }

    @Test
    public void switchesSetFullscreenAndPostTheNotification() {
        Activity page = page();
        PreferenceFragment f = current(page);
        NotificationManager manager = page.getSystemService(NotificationManager.class);
        for (boolean on : new boolean[]{true, false}) {
            // The first pass turns FLAG_FULLSCREEN on and posts one notification; the second pass
            // clears the flag and removes the notification.
            click(f, "show_status_bar");
            assertEquals(on, (page.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);
            click(f, "notification_tool_show");
            assertEquals(on ? 1 : 0, shadowOf(manager).getAllNotifications().size());
        }
    }

    @Test
    public void resetReturnsOkAndLauncherRestoresDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Non-default values are set first so the reset has something to undo.
        settings().setDefaultTextEncoding("GBK");
        settings().showNotificationTool();
        View menu = activity.findViewById(R.id.main_content);
        menu = ((ViewGroup) menu).getChildAt(1);
        // A down at x 0, y 200 on the content's second child, then an up at x 10, y 180. This
        // gesture is expected to start the settings page for a result.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 200, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 180, 0));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(BrowserPreferencesPage.class, started).setup().get();

        click(current(page), "reset_default_preferences");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity result = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result carries the reset key in EXTRA_TEXT.
        assertEquals("reset_default_preferences", result.getResultIntent().getStringExtra(Intent.EXTRA_TEXT));

        // Handing the result back to BrowserActivity must restore UTF-8, cancel the notification
        // and show the reset_done toast.
        shadowOf(activity).receiveResult(started, result.getResultCode(), result.getResultIntent());
        assertEquals("UTF-8", settings().getDefaultTextEncoding());
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(context.getString(R.string.reset_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyValueHandedBackChangesNothing() {
        Activity page = page();
        String path = settings().getDownloadPath();
        // Pass 0 runs on the main page and pass 1 on the advanced page it opens. An empty value
        // must change neither the summary nor the stored settings.
        for (int n = 0; n < 2; n++) {
            PreferenceFragment f = current(page);
            for (String key : new String[]{"custom_download_path", "user_agent", "default_text_encoding"}) {
                ((ValueChangeListener) f).onValueChanged(key, "");
            }
            assertEquals(path, f.findPreference("custom_download_path").getSummary());
            if (n == 0) {
                click(f, "advanced");
            }
        }
        // The user agent index is still 0 and the encoding still UTF-8 after the empty calls.
        assertEquals(0, settings().getUserAgentIndex());
        assertEquals("UTF-8", settings().getDefaultTextEncoding());
    }

    private static Activity page() {
        return Robolectric.buildActivity(BrowserPreferencesPage.class).setup().get();
    }

    private static PreferenceFragment current(Activity page) {
        return (PreferenceFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static BrowserSettings settings() {
        return BrowserSettings.getInstance();
    }

    private static void tap(ListView list, int i) {
        // populateItems makes the row views exist before the click, and idling lets the resulting
        // fragment change finish.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(i);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> keys(PreferenceFragment f) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < f.getListView().getCount(); i++) {
            keys.add(((Preference) f.getListView().getItemAtPosition(i)).getKey());
        }
        return keys;
    }

    private static void click(PreferenceFragment f, String key) {
        // A missing key gives index -1, which is passed on to the tap unchanged.
        tap(f.getListView(), keys(f).indexOf(key));
    }

    private static String valueText(PreferenceFragment f, String key) {
        // A fresh row view is built from the preference, so its text matches what the preference
        // shows now.
        return ((TextView) f.findPreference(key).getView(null, f.getListView()).findViewById(R.id.value_text))
                .getText().toString();
    }
}
