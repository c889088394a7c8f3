/*
 * Settings screen for ad blocking: a switch that turns blocking on or off, counters for blocked
 * images, scripts and pop-ups with a button that resets them, and entries that open the rule and
 * script-host editors. All reads and writes go through the shared BrowserSettings instance taken
 * in onCreateView.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.EventLogger;
import com.zalvilor.android.browser.widget.BrowserSwitchButton;

public class AdBlockSettingsFragment extends BasePreferenceFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private BrowserSwitchButton switchButton;
    private BrowserSettings adBlocker;
    private TextView picCountText;
    private TextView jsCountText;
    private TextView popupCountText;
    private TextView clearButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adblock_settings, container, false);
        setTitle(getString(R.string.pref_ad_block));
        adBlocker = BrowserSettings.getInstance();

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        switchButton = view.findViewById(R.id.switch_button);
        picCountText = view.findViewById(R.id.pic_ad_block_count_text);
        jsCountText = view.findViewById(R.id.js_ad_block_count_text);
        popupCountText = view.findViewById(R.id.popup_ad_block_count_text);
        clearButton = view.findViewById(R.id.clear);

        switchButton.setFocusable(false);
        // The checked state is set before the listener is attached, so the initial value does not
        // call onCheckedChanged or log its analytics events.
        switchButton.setChecked(adBlocker.isAdBlockEnabled());
        switchButton.setOnCheckedChangeListener(this);
        refreshCounts();

        clearButton.setOnClickListener(this);
        view.findViewById(R.id.edit_rules_layout).setOnClickListener(this);
        view.findViewById(R.id.set_js_disable_layout).setOnClickListener(this);
    }

    private void refreshCounts() {
        picCountText.setText(getString(R.string.ad_block_num, adBlocker.getPicAdBlockCount()));
        jsCountText.setText(getString(R.string.ad_block_num, adBlocker.getJsAdBlockCount()));
        popupCountText.setText(getString(R.string.ad_block_num, adBlocker.getPopupAdBlockCount()));
        // Clear is enabled only when the total count is above zero, and since refreshCounts runs
        // after each reset, the button turns off again.
        clearButton.setEnabled(adBlocker.getTotalAdBlockCount() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // The counters are reset in settings first and then read back, so the text shows
                // the stored values.
                adBlocker.clearAdBlockCounts();
                refreshCounts();
                break;

            case R.id.edit_rules_layout:
                showFragment(new EditAdBlockRuleFragment());
                break;

            case R.id.set_js_disable_layout:
                showFragment(new EditJsDisableHostsFragment());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new state, then logs a general settings event and an on/off event for ad
        // blocking.
        adBlocker.setAdBlockEnabled(isChecked);
        EventLogger.logEvent("setting_events","adblock");
        EventLogger.logEvent("adblock_events",isChecked ? "on" : "off");
    }
}
