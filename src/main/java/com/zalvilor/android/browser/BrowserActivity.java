/*
 * Shows the browser's main screen and adds a QuickMenu on top of the main_content frame. The
 * menu's first entry opens the settings page for a result, and its second entry finishes the
 * activity. While BrowserSettings still has the lead page enabled, a LeadPageView is laid over the
 * frame. Its completion callback removes the view and stores the flag as off. When the settings
 * page returns asking for a reset, the preferences are reset through BrowserSettings and a toast
 * confirms it.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.preferences.BrowserPreferencesPage;
import com.zalvilor.android.browser.util.ToastUtils;
import com.zalvilor.android.browser.view.LeadPageView;
import com.zalvilor.android.browser.view.QuickMenu;

/**
 * 浏览器主界面
 */
public class BrowserActivity extends Activity {
    /**
     * onActivityResult compares against this request code, so results for any other request are
     * ignored.
     */
    private static final int REQUEST_SETTINGS = 1;
    private LeadPageView leadPageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((FrameLayout) findViewById(R.id.main_content)).addView(new QuickMenu(this,
                new String[]{getString(R.string.menu_preferences), getString(R.string.menu_exit)},
                () -> startActivityForResult(new Intent(this, BrowserPreferencesPage.class), REQUEST_SETTINGS),
                this::finish));
        if (BrowserSettings.getInstance().isLeadPageEnabled()) {
            showLeadPage();
        }
    }

    /** 首次启动的引导页：内容布局好后盖上，走完后移除，以后不再显示 */
    private void showLeadPage() {
        FrameLayout content = findViewById(R.id.main_content);
        // The posted runnable runs after onCreate has returned, so the overlay is added on top of
        // the menu that is already in the frame.
        content.post(() -> {
            leadPageView = new LeadPageView(this, getTitle().toString(), null, () -> {
                content.removeView(leadPageView);
                BrowserSettings.getInstance().setLeadPageEnabled(false);
            });
            content.addView(leadPageView);
            // The animation is posted on the lead page view itself so that it starts only after
            // that view has been added to the frame.
            leadPageView.post(leadPageView::animateHome);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page hands the reset back here: it returns RESULT_OK with the preference
        // key in EXTRA_TEXT.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK && data != null
                && "reset_default_preferences".equals(data.getStringExtra(Intent.EXTRA_TEXT))) {
            BrowserSettings.getInstance().resetDefaultPreferences();
            ToastUtils.showShort(this, getString(R.string.reset_done));
        }
    }
}
