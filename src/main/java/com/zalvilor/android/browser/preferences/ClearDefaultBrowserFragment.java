/*
 * Shows the icon and label of the app described by the ResolveInfo given to newInstance. Its
 * button opens that app's system details screen, where its default settings can be cleared. The
 * ResolveInfo travels in the arguments bundle, so it comes back with the fragment after the
 * activity is recreated.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/**
 * 显示当前默认浏览器，按钮打开它的应用详情页，在那里清除默认设置
 */
public class ClearDefaultBrowserFragment extends BasePreferenceFragment {

    /**
     * onCreateView reads the "resolve_info" argument, and this factory is what sets it.
     */
    public static ClearDefaultBrowserFragment newInstance(ResolveInfo resolveInfo) {
        ClearDefaultBrowserFragment fragment = new ClearDefaultBrowserFragment();
        Bundle args = new Bundle();
        args.putParcelable("resolve_info", resolveInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ResolveInfo resolveInfo = getArguments().getParcelable("resolve_info");
        PackageManager packageManager = getActivity().getPackageManager();
        View view = inflater.inflate(R.layout.fragment_clear_default_browser, container, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(resolveInfo.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.name)).setText(resolveInfo.loadLabel(packageManager));
        // The resolved activity's package name goes into a package: URI, which is the form the
        // application details settings action takes.
        view.findViewById(R.id.clear_default).setOnClickListener(v -> startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", resolveInfo.activityInfo.packageName, null))));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title bar is set again when this page returns to the front.
        setTitle(getString(R.string.pref_default_browser));
    }
}
