/*
 * Reuses the ad block rule screen, layout and domain validation. It changes only the title and
 * reads and writes the JavaScript-disabled host list in BrowserSettings, so the two lists are
 * stored separately.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Context;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import java.util.List;

/**
 * 禁用 JavaScript 的网站编辑页，与广告拦截规则同样是主机名，只是另存一份
 */
public class EditJsDisableHostsFragment extends EditAdBlockRuleFragment {

    public EditJsDisableHostsFragment() {
        super(R.string.js_disabled_hosts);
    }

    @Override
    protected List<String> loadRules(Context context) {
        return BrowserSettings.getInstance().getJsDisabledHosts();
    }

    @Override
    protected void saveRules(Context context, List<String> rules) {
        BrowserSettings.getInstance().setJsDisabledHosts(rules);
    }
}
