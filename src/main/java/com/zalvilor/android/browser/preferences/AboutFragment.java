/*
 * Shows the About screen with the version, links to contact and legal pages, an update check and a
 * hidden developer-options switch. onCreateView wraps the inflated layout in a LinearLayout, and
 * onConfigurationChanged empties and refills that container when the orientation changes. Repeated
 * taps on the icon are counted within a time window, and enough of them store a preference and
 * notify the ValueChangeListener under the "key" argument. The update check starts UpdateChecker
 * behind a static guard and shows a loading dialog, which UpdateHandler or onDestroy later clears.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.analytics.EventLogger;
import com.zalvilor.android.browser.update.UpdateChecker;
import com.zalvilor.android.browser.util.AppConfig;
import com.zalvilor.android.browser.util.IntentUtils;
import com.zalvilor.android.browser.util.PreferenceUtils;
import com.zalvilor.android.browser.util.SystemInfo;
import com.zalvilor.android.browser.util.ToastUtils;
import com.zalvilor.android.browser.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class AboutFragment extends BasePreferenceFragment implements View.OnClickListener{
    private int orientation;
    private LinearLayout container;
    /**
     * Length of a tap window in milliseconds, measured from the first tap of the window, not from
     * the previous tap.
     */
    private static final long CLICK_INTERVAL = 3000;
    /**
     * The switch fires on the tap that pushes the count above this limit, which is the fifth tap
     * within one window.
     */
    private static final int CLICK_LIMIT = 4;
    private int clickCount = 0;
    private long lastClickTime = 0;
    /**
     * Preference key from the fragment arguments, passed back to the callback so the listener
     * knows which setting changed.
     */
    private String key;
    private ValueChangeListener callback;
    /**
     * These are static so the in-progress guard and the dialog outlive a single fragment instance.
     * onDestroy clears the flag so a later instance can check again, and dismisses and drops the
     * dialog.
     */
    private static boolean checkingUpdate = false;
    private static LoadingDialog updateDialog;
    private UpdateHandler updateHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is kept in a field so its content can be swapped on rotation without
        // replacing the fragment's view.
        this.container = new LinearLayout(getActivity());
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addAboutView(this.container);
        // Saved so that onConfigurationChanged can tell whether the orientation really changed.
        orientation = getActivity().getResources().getConfiguration().orientation;
        return this.container;
    }

    private void addAboutView(LinearLayout container) {
        // Read again on every rebuild, so after rotation the key comes from the arguments again.
        key = getArguments().getString("key");
        // The layout without the update entry is used when updates are turned off in AppConfig.
        int layoutId = AppConfig.isUpdateEnabled() ? R.layout.about_fragment : R.layout.about_fragment_no_update;
        View aboutView = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        ((TextView) aboutView.findViewById(R.id.version)).setText(getString(R.string.pref_version_summary,SystemInfo.getVersionName(getActivity())));
        aboutView.findViewById(R.id.icon).setOnClickListener(this);
        aboutView.findViewById(R.id.update).setOnClickListener(this);
        aboutView.findViewById(R.id.contact_google).setOnClickListener(this);
        aboutView.findViewById(R.id.contact_twitter).setOnClickListener(this);
        aboutView.findViewById(R.id.contact_facebook).setOnClickListener(this);
        aboutView.findViewById(R.id.contact_instagram).setOnClickListener(this);
        aboutView.findViewById(R.id.agreement).setOnClickListener(this);
        aboutView.findViewById(R.id.privacy_policy).setOnClickListener(this);
        container.addView(aboutView);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an orientation change rebuilds the content; other configuration changes keep the
        // current views.
        if(newConfig.orientation != orientation){
            container.removeAllViews();
            orientation = newConfig.orientation;
            addAboutView(container);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.icon:
                // Example: taps at 0, 500, 1000, 1500 and 2000 ms give counts 1 to 5, and the
                // fifth exceeds the limit. A tap at 4000 ms comes 4000 ms after the window start,
                // so the count resets and that tap opens a new window with count 1.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    long timeDelta = System.currentTimeMillis() - lastClickTime;
                    if (timeDelta > CLICK_INTERVAL) {
                        clickCount = 0;
                        lastClickTime = System.currentTimeMillis();
                    }
                }
                clickCount++;
                if (clickCount > CLICK_LIMIT) {
                    // The toast, the callback and the stored flag happen only while the flag is
                    // unset and the build is not a debug build; the counter is reset in either
                    // case.
                    if(!(Boolean) PreferenceUtils.get("is_open_deverlo_peroptions", false) && !AppConfig.isDebug()){
                        ToastUtils.showLong(getActivity(),getResources().getString(R.string.show_dev_on));
                        if(callback != null){
                            callback.onValueChanged(key,true);
                        }
                        PreferenceUtils.put("is_open_deverlo_peroptions",true);
                    }
                    // lastClickTime is not touched here, so further taps inside the same window
                    // count up again from zero.
                    clickCount = 0;
                }
                break;
            case R.id.update:
                checkForUpdate();
                EventLogger.logEvent("about_events", "update");
                break;
            case R.id.contact_google:
                EventLogger.logEvent("about_events", "google+");
                openUrl(getString(R.string.contact_google));
                break;
            case R.id.contact_twitter:
                EventLogger.logEvent("about_events", "twitter");
                openUrl(getString(R.string.contact_twitter));
                break;
            case R.id.contact_facebook:
                EventLogger.logEvent("about_events", "facebook");
                openUrl(getString(R.string.contact_facebook));
                break;
            case R.id.contact_instagram:
                EventLogger.logEvent("about_events", "instagram");
                openUrl(getString(R.string.contact_instagram));
                break;
            case R.id.agreement:
                openUrl(getString(R.string.pref_agreement_url));
                break;
            case R.id.privacy_policy:
                openUrl(getString(R.string.pref_privacy_policy_url));
                break;
            default:
                break;
        }
    }

    public void setCallback(ValueChangeListener callback) {
        this.callback = callback;
    }
    private void openUrl(String url) {
        IntentUtils.openUrl(getActivity(), url);
    }

    private void checkForUpdate(){
            // The static flag blocks a second check while one is running, even when it is started
            // from a new fragment instance.
            if(!checkingUpdate){
                updateHandler = new UpdateHandler(getActivity());
                UpdateChecker.create(getActivity(),updateHandler,false).start();
                checkingUpdate = true;
                updateDialog = new LoadingDialog(getActivity());
                updateDialog.setLoadingTextRes(R.string.check_for_update);
                updateDialog.show();
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkingUpdate = false;
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * A static nested class that holds the activity only through a weak reference, so a pending
     * message does not keep the activity reachable.
     */
    static class UpdateHandler extends Handler{
        WeakReference<Activity> activityRef;
        UpdateHandler(Activity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if(activity != null && updateDialog != null){
                // Any message counts as the end of the check. If the activity is already gone, the
                // flag is left for onDestroy to clear; if the dialog is, onDestroy has cleared both.
                checkingUpdate = false;
                updateDialog.dismiss();
            }
        }
    }

}
