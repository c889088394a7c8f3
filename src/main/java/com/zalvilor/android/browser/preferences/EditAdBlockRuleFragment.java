/*
 * Supplies the hooks of BaseEditAdBlockRuleFragment for the ad block host list. It inflates the
 * rule list layout and loads and saves the list through BrowserSettings. It shows the empty text
 * only while the list has no entries and appends new rules at the end. A rule is valid when it
 * fully matches Patterns.DOMAIN_NAME.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import java.util.List;

/**
 * 广告拦截规则编辑页，每条规则是一个主机名
 */
public class EditAdBlockRuleFragment extends BaseEditAdBlockRuleFragment {
    private ListView listView;
    private View emptyText;

    public EditAdBlockRuleFragment() {
        this(R.string.ad_block_rules);
    }

    /**
     * Package-private so that a subclass can reuse this screen with its own title.
     */
    EditAdBlockRuleFragment(int titleRes) {
        super(titleRes);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_edit_rules, container, false);
        listView = view.findViewById(R.id.rule_list);
        emptyText = view.findViewById(R.id.empty_text);
        return view;
    }

    @Override
    protected ListView getRuleListView() {
        return listView;
    }

    @Override
    protected List<String> loadRules(Context context) {
        return BrowserSettings.getInstance().getAdBlockRules();
    }

    @Override
    protected void saveRules(Context context, List<String> rules) {
        BrowserSettings.getInstance().setAdBlockRules(rules);
    }

    @Override
    protected void onRulesUpdated(List<String> rules) {
        // Called with the current list, so the empty text follows each load or change of the
        // rules.
        emptyText.setVisibility(rules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addRule(List<String> rules, String rule) {
        rules.add(rule);
    }

    @Override
    protected boolean isValidRule(String rule) {
        return Patterns.DOMAIN_NAME.matcher(rule).matches();
    }

    @Override
    protected String getHint() {
        return getString(R.string.rule_hint);
    }

    @Override
    protected boolean isRuleConflicting(String rule) {
        // Empty input counts as neither valid nor conflicting. For example, "example.com" doesn't
        // conflict, "not a host" does, and "" doesn't.
        return !TextUtils.isEmpty(rule) && !isValidRule(rule);
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.rule_invalid);
    }
}
