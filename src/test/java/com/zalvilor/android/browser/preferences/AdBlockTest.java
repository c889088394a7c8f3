/*
 * Opens the ad_block row of BrowserPreferencesPage. The tests check that the switch and block
 * counters read and write BrowserSettings, and that the rule editor adds, rejects, removes and
 * clears rules. They also check that the JS host editor keeps its own list. open, add and clickOk
 * wrap the taps and idle the main looper before returning.
 */
package com.zalvilor.android.browser.preferences;

import android.app.AlertDialog;
import android.app.Fragment;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {
    /**
     * The shared settings singleton; values written before open are what the page reads when it
     * builds.
     */
    private final BrowserSettings settings = BrowserSettings.getInstance();
    private BrowserPreferencesPage page;

    private View open(int rowId) {
        page = Robolectric.buildActivity(BrowserPreferencesPage.class).setup().get();
        ListView lv = current().getView().findViewById(android.R.id.list);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getCount(); i++) {
            // Every row keyed ad_block is clicked; the loop goes on after a match.
            if ("ad_block".equals(((Preference) lv.getAdapter().getItem(i)).getKey())) {
                shadowOf(lv).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
        // A rowId of 0 stays on the ad block page; any other id opens that sub-editor.
        if (rowId != 0) {
            current().getView().findViewById(rowId).performClick();
            ShadowLooper.idleMainLooper();
        }
        return current().getView();
    }

    private Fragment current() {
        return page.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void add(String text) {
        // The secondary toolbar icon opens the input dialog, and the text goes into its EditText.
        page.findViewById(R.id.secondary_icon).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText(text);
        clickOk();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void switchIsStoredAndCountsShowAndClear() {
        // commit writes synchronously, so the counts 3, 4 and 5 are stored before the page opens.
        settings.getPreferences().edit().putInt("pic_ad_block_count", 3)
                .putInt("js_ad_block_count", 4).putInt("popup_ad_block_count", 5).commit();
        View v = open(0);
        v.findViewById(R.id.switch_button).performClick();
        // One click turns blocking off, so the test expects it to be on before.
        assertFalse(settings.isAdBlockEnabled());
        assertEquals(page.getString(R.string.ad_block_num, 3), text(v, R.id.pic_ad_block_count_text));
        assertEquals(page.getString(R.string.ad_block_num, 4), text(v, R.id.js_ad_block_count_text));
        assertEquals(page.getString(R.string.ad_block_num, 5), text(v, R.id.popup_ad_block_count_text));
        View clear = v.findViewById(R.id.clear);
        // Clear is enabled while the total is above 0 and disabled once it reaches 0.
        assertTrue(clear.isEnabled());
        clear.performClick();
        assertEquals(0, settings.getTotalAdBlockCount());
        assertEquals(page.getString(R.string.ad_block_num, 0), text(v, R.id.pic_ad_block_count_text));
        assertFalse(clear.isEnabled());
    }

    @Test
    public void ruleEditorAddsRemovesAndDeletesAll() {
        View v = open(R.id.edit_rules_layout);
        ListView lv = v.findViewById(R.id.rule_list);
        View deleteAll = page.getPrimaryIconView();
        assertFalse(deleteAll.isEnabled());

        // Spaces and newlines both split the input: "a.com b.com\nc.com" yields three rules, in
        // order, with no toast.
        add("a.com b.com\nc.com");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, lv.getCount());
        assertEquals(asList("a.com", "b.com", "c.com"), settings.getAdBlockRules());
        assertTrue(deleteAll.isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.empty_text).getVisibility());

        // The invalid token is refused with the rule_invalid toast, while the valid d.com in the
        // same input is still added.
        add("bad! d.com");
        assertEquals(page.getString(R.string.rule_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("a.com", "b.com", "c.com", "d.com"), settings.getAdBlockRules());

        shadowOf(lv).populateItems();
        // Row 1 is b.com; its removal waits for the OK in the confirm dialog.
        lv.getChildAt(1).findViewById(R.id.remove).performClick();
        clickOk();
        assertEquals(asList("a.com", "c.com", "d.com"), settings.getAdBlockRules());

        // Delete all also asks for confirmation. Afterwards the list is empty, the icon is
        // disabled and the empty text is shown.
        deleteAll.performClick();
        clickOk();
        assertTrue(settings.getAdBlockRules().isEmpty());
        assertEquals(0, lv.getCount());
        assertFalse(deleteAll.isEnabled());
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void jsHostsEditorLoadsAndSavesItsOwnList() {
        // The JS host editor loads x.com from its own setting and appends y.com there, leaving the
        // ad block rules untouched.
        settings.setJsDisabledHosts(asList("x.com"));
        ListView lv = open(R.id.set_js_disable_layout).findViewById(R.id.rule_list);
        assertEquals(1, lv.getCount());
        add("y.com");
        assertEquals(asList("x.com", "y.com"), settings.getJsDisabledHosts());
        assertTrue(settings.getAdBlockRules().isEmpty());
    }
}
