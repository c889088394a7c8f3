/*
 * Uses the "key" argument to pick one of three string arrays, marks the currently stored value as
 * checked in a single-choice list, and on a tap reports the pick to the callback before popping
 * itself off the back stack.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import java.util.Arrays;

/**
 * 单选页面：列出 "key" 对应设置的选项，点击后把选中的值交回 callback 并关闭
 */
public class RadioFragment extends BasePreferenceFragment implements AdapterView.OnItemClickListener {
    /**
     * Must be set before a row is tapped, because onItemClick calls it without a null check.
     */
    private ValueChangeListener callback;
    private String key;
    private String[] choices;

    public void setCallback(ValueChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "key" argument is required, since a null key makes the string switch throw a
        // NullPointerException.
        key = getArguments().getString("key");
        BrowserSettings settings = BrowserSettings.getInstance();
        int checked;
        switch (key) {
            case "search_engine":
                choices = getResources().getStringArray(R.array.pref_search_engine_choices);
                // indexOf gives -1 when the stored engine text is not among the choices.
                checked = Arrays.asList(choices).indexOf(settings.getSearchEngine());
                setTitle(getString(R.string.pref_search_engine));
                break;
            case "user_agent":
                choices = getResources().getStringArray(R.array.pref_user_agent_choices);
                checked = settings.getUserAgentIndex();
                setTitle(getString(R.string.pref_user_agent));
                break;
            // Any key other than the two above falls through to the text encoding list.
            default:
                choices = getResources().getStringArray(R.array.pref_text_encoding_choices);
                checked = Arrays.asList(choices).indexOf(settings.getDefaultTextEncoding());
                setTitle(getString(R.string.pref_default_text_encoding));
                break;
        }
        // This is done here rather than in onCreate because the list view only exists once the
        // fragment's view is created.
        ListView list = getListView();
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, choices));
        list.setItemChecked(checked, true);
        list.setOnItemClickListener(this);
    }

    /**
     * user_agent gets the choice's index as a decimal string, the others the choice itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.onValueChanged(key, "user_agent".equals(key) ? String.valueOf(position) : choices[position]);
        getFragmentManager().popBackStack();
    }
}
