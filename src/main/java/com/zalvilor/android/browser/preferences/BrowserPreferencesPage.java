/*
 * Hosts the settings screens: a title bar with back, a title and two optional icons, above a
 * single fragment container. The first page goes in without a back stack entry. Each page opened
 * through showFragment, or through a preference's fragment attribute, replaces the current one and
 * is pushed, so back pops pages one at a time. The icons and their listener belong to the current
 * page. They are hidden whenever a page is opened or popped, and a page shows them again through
 * setPrimaryIcon, setSecondaryIcon and setRuleActionListener.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/**
 * 设置页面：标题栏和显示各个设置页面的容器
 */
public class BrowserPreferencesPage extends Activity implements View.OnClickListener,
        PreferenceFragment.OnPreferenceStartFragmentCallback, FragmentManager.OnBackStackChangedListener {
    private TextView titleText;
    private ImageView primaryIcon;
    private ImageView secondaryIcon;
    /**
     * Cleared together with the icons, so a click on a hidden or stale icon reaches no page.
     */
    private RuleActionListener ruleActionListener;
    /**
     * The back stack size at the last change, used to tell a pop from a push.
     */
    private int backStackCount;

    /**
     * Gets the clicks of the title bar's icons.
     */
    public interface RuleActionListener {
        void onPrimaryIconClick(View v);

        void onSecondaryIconClick(View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        titleText = findViewById(R.id.title);
        primaryIcon = findViewById(R.id.primary_icon);
        secondaryIcon = findViewById(R.id.secondary_icon);
        findViewById(R.id.back).setOnClickListener(this);
        primaryIcon.setOnClickListener(this);
        secondaryIcon.setOnClickListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);
        // After the activity is recreated, the fragment manager restores the shown page, so the
        // first page is added only on a fresh start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SettingsPreferencesFragment()).commit();
        }
    }

    /**
     * Back closes the shown page first, and the settings only from their first page.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void showFragment(Fragment fragment) {
        hideIcons();
        // Pushed onto the back stack so that onBackPressed can pop back to the page below.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // Builds the fragment from the preference's class name and extras. Returning true tells
        // PreferenceFragment that the start has been handled.
        showFragment(Fragment.instantiate(this, pref.getFragment(), pref.getExtras()));
        return true;
    }

    /**
     * The icons belong to the page that set them: a page that comes back to the front shows none
     * until it sets them again.
     */
    @Override
    public void onBackStackChanged() {
        int count = getFragmentManager().getBackStackEntryCount();
        // Only a shrinking count means a pop. Going from 2 entries to 1 hides the icons and
        // notifies the page now shown. A push from 1 to 2 only records the count, because
        // showFragment has already hidden the icons.
        if (count < backStackCount) {
            hideIcons();
            Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof BasePreferenceFragment) {
                ((BasePreferenceFragment) fragment).onSettingsShown();
            }
        }
        backStackCount = count;
    }

    private void hideIcons() {
        primaryIcon.setVisibility(View.GONE);
        secondaryIcon.setVisibility(View.GONE);
        ruleActionListener = null;
    }

    public void setPrimaryIcon(int resId) {
        primaryIcon.setImageResource(resId);
        primaryIcon.setVisibility(View.VISIBLE);
    }

    public void setSecondaryIcon(int resId) {
        secondaryIcon.setImageResource(resId);
        secondaryIcon.setVisibility(View.VISIBLE);
    }

    public ImageView getPrimaryIconView() {
        return primaryIcon;
    }

    public void setRuleActionListener(RuleActionListener listener) {
        ruleActionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, so it behaves the same as the system back
        // key.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.primary_icon:
                if (ruleActionListener != null) {
                    ruleActionListener.onPrimaryIconClick(v);
                }
                break;
            case R.id.secondary_icon:
                if (ruleActionListener != null) {
                    ruleActionListener.onSecondaryIconClick(v);
                }
                break;
        }
    }
}
