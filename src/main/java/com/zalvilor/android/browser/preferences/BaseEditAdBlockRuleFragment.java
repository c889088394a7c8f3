/*
 * Base screen for editing a list of text rules. Subclasses supply the layout, the list view,
 * storage, validation, hint and error text. onCreateView builds the content first, then registers
 * with the host BrowserPreferencesPage for toolbar clicks, loads the rules and binds them to a
 * RuleAdapter. The primary toolbar icon deletes all rules after confirmation, and the secondary
 * icon opens an add dialog. Each add, single delete and delete-all ends in refreshList, which
 * notifies the subclass, updates the delete button and the list, and saves the rules.
 */
package com.zalvilor.android.browser.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.ToastUtils;
import com.zalvilor.android.browser.widget.AlertDialogBuilder;

import java.util.List;

@SuppressLint("ValidFragment")
public abstract class BaseEditAdBlockRuleFragment extends BasePreferenceFragment implements BrowserPreferencesPage.RuleActionListener {
    private RuleAdapter adapter;
    private List<String> rules;
    /**
     * The host activity, which must be a BrowserPreferencesPage; it owns the toolbar icons and is
     * the context for the dialogs.
     */
    private BrowserPreferencesPage preferencesPage;
    private int titleRes;
    private static final float DISABLED_ALPHA = 0.5f;
    private static final float ENABLED_ALPHA = 1.0f;

    public BaseEditAdBlockRuleFragment(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is created before initialize because setupList asks getRuleListView for a
        // view that must already exist.
        View view =  createContentView(inflater, container);
        initialize();
        return view;
    }

    private void initialize() {
        preferencesPage = (BrowserPreferencesPage) getActivity();
        preferencesPage.setRuleActionListener(this);
        setupToolbar();
        setupList();

        updateButtonState();
    }

    private void updateButtonState() {
        ImageView deleteButton = preferencesPage.getPrimaryIconView();

        // An empty list disables the delete-all icon and fades it to half opacity; otherwise it is
        // enabled at full opacity.
        if (rules.size() == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setAlpha(DISABLED_ALPHA);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setAlpha(ENABLED_ALPHA);
        }
    }

    protected AlertDialogBuilder createAddDialog() {
        final AlertDialogBuilder builder = new AlertDialogBuilder(preferencesPage);
        final View rootView = View.inflate(preferencesPage, R.layout.dialog_input_rule, null);
        final EditText input = rootView.findViewById(R.id.input);
        final View inputLine = rootView.findViewById(R.id.input_line);
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLine.setBackgroundResource(R.color.add_book_mark_save);

            }
        });
        input.setHint(getHint());
        builder.setContentView(rootView);
        builder.setTitle(getString(R.string.add))
                .setNegativeText(getText(R.string.cancel).toString())
                .setPositiveText(getText(R.string.ok).toString())
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        // Rules are first added to the in-memory list, and refreshList then shows
                        // and saves them; cancelling changes nothing.
                        addRules(text);
                        refreshList();
                    }
                });
        return builder;
    }

    private void setupToolbar()  {
        setTitle(getString(titleRes));
        preferencesPage.setPrimaryIcon(R.drawable.ic_browser_bookmark_menu_delete);
        preferencesPage.setSecondaryIcon(R.drawable.ic_browser_toolbar_close02);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract ListView getRuleListView();

    private void setupList() {
        Context context = getActivity();
        ListView listView = getRuleListView();

        // The subclass provides this list, which is then edited in place and handed back to
        // saveRules after each change.
        rules = loadRules(context);
        adapter = new RuleAdapter(context);
        // onRulesUpdated is called before the adapter is attached, so the subclass sees the
        // initial rules as well as later changes.
        onRulesUpdated(rules);
        listView.setAdapter(adapter);
    }

    protected abstract List<String> loadRules(Context context);
    protected abstract void saveRules(Context context, List<String> rules);
    protected abstract void onRulesUpdated(List<String> rules);

    private void refreshList() {
        // The steps run in this order: the subclass hook, the delete button state, the redraw and
        // finally the save.
        onRulesUpdated(rules);
        updateButtonState();
        adapter.notifyDataSetChanged();
        saveRules(getActivity(), rules);
    }

    private class RuleViewHolder implements View.OnClickListener {
        private View itemView;
        private TextView ruleText;
        private ImageView removeButton;
        private String rule;

        public RuleViewHolder(View view) {
            itemView = view;
            ruleText = view.findViewById(R.id.rule_text);
            removeButton = view.findViewById(R.id.remove);
        }

        public void bind(String rule) {
            // The rule is set on every bind, so a recycled row always deletes the rule it
            // currently shows.
            this.rule = rule;
            ruleText.setText(this.rule);
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.remove:
                    final AlertDialogBuilder builder = new AlertDialogBuilder(preferencesPage);
                    builder.setTitle(getText(R.string.confirm_deletion).toString());
                    builder.setPositiveTextRes(R.string.ok).setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The rule is removed only after the confirmation is accepted;
                            // removeRule then saves the list through refreshList.
                            adapter.removeRule(rule);
                        }
                    }).show();

                    break;
            }
        }
    }

    protected abstract void addRule(List<String> rules, String rule);
    protected abstract boolean isValidRule(String rule);
    protected abstract String getHint();
    protected abstract boolean isRuleConflicting(String rule);
    protected abstract String getErrorMessage();

    /**
     * 按换行或空格拆分输入，逐条添加有效且未存在的规则
     */
    private void addRules(String text) {
        boolean hasConflict = false;
        // Splits on each single newline or space, so "a.com  b.com" gives "a.com", "" and "b.com",
        // and the empty token is skipped below.
        String[] ruleTexts = text.trim().split("[\\n ]");
        for (String ruleText : ruleTexts) {
            // Tokens already in the list, or rejected by isValidRule, are dropped without any
            // message.
            if (!TextUtils.isEmpty(ruleText) && !rules.contains(ruleText)) {
                if(isValidRule(ruleText)){
                    addRule(rules, ruleText);
                }
            }
            // Every token is checked for conflicts, whether it was added or not, and the loop
            // shows at most one toast at the end.
            if(isRuleConflicting(ruleText)){
                hasConflict = true;
            }
        }
        if(hasConflict){
            ToastUtils.showShort(getActivity(), getErrorMessage());
        }
    }


    @Override
    public void onPrimaryIconClick(View v) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(preferencesPage);
        builder.setTitle(getString(R.string.confirm_deletion_all));
        builder.setPositiveTextRes(R.string.ok).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared list is cleared in place, so the adapter and saveRules both
                        // see it empty.
                        rules.clear();
                        refreshList();
                    }
                }).show();
    }

    @Override
    public void onSecondaryIconClick(View v) {
        createAddDialog().show();
    }

    private class RuleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return getRule(position);
        }

        RuleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty one.
            return rules == null ? 0 : rules.size();
        }

        public String getRule(int position) {
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public void removeRule(String rule) {
            // If the same text appears twice, only the first equal entry is removed.
            rules.remove(rule);
            refreshList();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuleViewHolder holder;
            // A recycled row carries its holder in the view tag, which createViewHolder set.
            if (convertView != null) {
                holder = (RuleViewHolder) convertView.getTag();
            } else {
                holder = createViewHolder(parent);
            }
            String rule = getRule(position);
            holder.bind(rule);
            return holder.itemView;
        }

        private RuleViewHolder createViewHolder(ViewGroup parent) {
            View convertView = inflater.inflate(R.layout.item_rule, parent, false);
            RuleViewHolder holder = new RuleViewHolder(convertView);
            convertView.setTag(holder);
            return holder;
        }

    }

}
