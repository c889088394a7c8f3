/*
 * Drives BrowserPreferencesPage under Robolectric, with openAbout tapping the app_name row to
 * reach AboutFragment. The tests cover the version text, a link intent, the five-tap developer
 * options toggle, the update check against a loopback HTTP server, and leaving mid-check.
 * openAbout sets controller and page for each test. Looper idling lets posted work run before each
 * assertion.
 */
package com.zalvilor.android.browser.preferences;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import stubs.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private static final String PN = "com.zalvilor.android.browser";
    private ActivityController<BrowserPreferencesPage> controller;
    private BrowserPreferencesPage page;
    /**
     * Written on the HttpServer's handler thread and read by the test thread, hence volatile.
     */
    private volatile String query;

    /**
     * Looked up anew each time, because opening a row or pressing back swaps the fragment in the
     * container.
     */
    private Fragment current() {
        return page.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The settings row's position, or -1. */
    private int row(String key) {
        ListView lv = current().getView().findViewById(android.R.id.list);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) lv.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    private AboutFragment openAbout() {
        controller = Robolectric.buildActivity(BrowserPreferencesPage.class).setup();
        page = controller.get();
        ListView lv = current().getView().findViewById(android.R.id.list);
        shadowOf(lv).performItemClick(row("app_name"));
        // Idling runs the pending fragment transaction so that current() returns AboutFragment.
        ShadowLooper.idleMainLooper();
        return (AboutFragment) current();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aboutPageShowsVersionAndOpensLinks() {
        openAbout();
        TextView version = current().getView().findViewById(R.id.version);
        // 1.0.0 is the version name this build reports, the same value sent to the server as v=.
        assertEquals(page.getString(R.string.pref_version_summary, "1.0.0"), version.getText().toString());
        ViewGroup aboutPage = (ViewGroup) current().getView();
        assertEquals(aboutPage.getWidth(), aboutPage.getChildAt(0).getWidth());

        click(R.id.contact_twitter);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page.getString(R.string.contact_twitter), intent.getDataString());
    }

    @Test
    public void fiveTapsOnIconTurnDeveloperOptionsOnOnce() {
        openAbout();
        page.onBackPressed();
        // Before any taps, the developer options row is absent from the settings list.
        assertEquals(-1, row("deverloper_options"));
        openAbout();
        for (int i = 0; i < 4; i++) {
            click(R.id.icon);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The first four taps show no toast; this fifth one shows show_dev_on.
        click(R.id.icon);
        assertEquals(page.getString(R.string.show_dev_on), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            click(R.id.icon);
        }
        // Ten taps in all bring exactly one toast. Once the option is on, further taps neither
        // repeat the message nor turn it off.
        assertEquals(1, ShadowToast.shownToastCount());

        page.onBackPressed();
        // Back on the settings list, the row is now present.
        assertTrue(row("deverloper_options") >= 0);
    }

    /** Taps "update" and waits for the loading dialog to close. */
    private void checkForUpdate() throws Exception {
        current().getView().findViewById(R.id.update).performClick();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(page.getString(R.string.check_for_update),
                ((TextView) loading.findViewById(R.id.tv_content)).getText().toString());
        // Polls for up to 100 × 50 ms, five seconds in all, idling the main looper each round so
        // posted results can run and close the dialog.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void checkForUpdateAsksTheServerAndShowsTheOutcome() throws Exception {
        File releases = File.createTempFile("releases", ".txt");
        // One line naming the package, version 1.1.0 and an APK URL, which is newer than the
        // installed 1.0.0.
        Files.write(releases.toPath(), (PN + " 1.1.0 https://example.com/b.apk\n").getBytes());
        HttpHandler stub = UpdateServer.handler(releases.toPath());
        // Binds loopback port 8089; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            // Records the request's query string before the stub answers, for the checks below.
            query = exchange.getRequestURI().getQuery();
            stub.handle(exchange);
        });
        server.start();
        try {
            openAbout();
            checkForUpdate();
            // Each parameter must appear in the query. "l=" passes whatever language follows it,
            // even none.
            for (String param : new String[]{"v=1.0.0", "pn=" + PN, "l=", "dit=android", "u=0"}) {
                assertTrue(query, query.contains(param));
            }
            // mi must carry at least one character other than an ampersand.
            assertTrue(query, query.matches(".*mi=[^&]+.*"));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(page.getString(R.string.update_available, "1.1.0"),
                    shadowOf(dialog).getTitle().toString());
            // The positive button opens the APK URL from the releases file.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("https://example.com/b.apk", shadowOf(page).getNextStartedActivity().getDataString());

            // With the same version as the installed one, the check reports the app as up to date.
            Files.write(releases.toPath(), (PN + " 1.0.0 https://example.com/a.apk\n").getBytes());
            checkForUpdate();
            assertEquals(page.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        } finally {
            // finally frees the port even when an assertion fails.
            server.stop(0);
        }
        // With the server stopped, the request can't connect, so the update_failed toast is
        // expected.
        checkForUpdate();
        assertEquals(page.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringAnUpdateCheckClosesTheLoadingDialog() throws Exception {
        openAbout();
        current().getView().findViewById(R.id.update).performClick();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        // Destroying the activity while the check runs must dismiss the dialog at once.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // About a second of idling gives a late result time to arrive; no toast may appear after
        // the page is gone.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
