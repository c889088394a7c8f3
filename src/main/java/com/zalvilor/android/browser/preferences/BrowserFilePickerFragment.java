/*
 * Lists only the subfolders of one folder at a time, starting from the stored download path. A
 * ".." entry is added whenever the folder has a parent. Tapping an entry lists that child or the
 * parent. The choose button saves the current folder to BrowserSettings, passes it to the callback
 * with the "key" argument, and pops this page. Both the callback and the "key" argument are read
 * only when that button is pressed.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import java.io.File;
import java.util.Arrays;

/**
 * 下载目录选择：点击文件夹进入，".." 回到上一级，“选择”保存当前文件夹并交回 callback
 */
public class BrowserFilePickerFragment extends BasePreferenceFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final String UP = "..";
    private ValueChangeListener callback;
    private ArrayAdapter<String> adapter;
    /**
     * The folder currently shown. showFolder sets it, and both click handlers read it.
     */
    private File folder;

    public void setCallback(ValueChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_picker, container, false);
        view.findViewById(R.id.choose).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);
        showFolder(new File(BrowserSettings.getInstance().getDownloadPath()));
    }

    private void showFolder(File folder) {
        this.folder = folder;
        setTitle(folder.getPath());
        adapter.clear();
        // A root such as "/" has no parent, so no up entry is offered there.
        if (folder.getParent() != null) {
            adapter.add(UP);
        }
        // null when the folder can't be read
        File[] files = folder.listFiles();
        if (files != null) {
            // File compares by path, so the folders appear sorted by name within this one
            // directory.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    adapter.add(file.getName());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = adapter.getItem(position);
        // The up entry is recognized by its text. listFiles never returns "..", so the text can't
        // match a real subfolder.
        showFolder(UP.equals(name) ? folder.getParentFile() : new File(folder, name));
    }

    @Override
    public void onClick(View v) {
        BrowserSettings.getInstance().setDownloadPath(folder.getPath());
        callback.onValueChanged(getArguments().getString("key"), folder.getPath());
        getFragmentManager().popBackStack();
    }
}
