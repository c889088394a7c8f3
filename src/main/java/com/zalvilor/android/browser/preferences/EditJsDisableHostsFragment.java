package com.zalvilor.android.browser.preferences;

// SKELETON placeholder (issue 8): replace with the real class
public class EditJsDisableHostsFragment extends BaseEditAdBlockRuleFragment {
    public EditJsDisableHostsFragment() {
        super(com.zalvilor.android.browser.R.string.pref_ad_block);
    }
    protected android.view.View createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup container) { return null; }
    protected android.widget.ListView getRuleListView() { return null; }
    protected java.util.List<String> loadRules(android.content.Context context) { return null; }
    protected void saveRules(android.content.Context context, java.util.List<String> rules) { }
    protected void onRulesUpdated(java.util.List<String> rules) { }
    protected void addRule(java.util.List<String> rules, String rule) { }
    protected boolean isValidRule(String rule) { return false; }
    protected String getHint() { return null; }
    protected boolean isRuleConflicting(String rule) { return false; }
    protected String getErrorMessage() { return null; }
}
