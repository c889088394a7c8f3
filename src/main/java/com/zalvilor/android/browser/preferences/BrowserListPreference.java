/*
 * Adds nothing to ListPreference except the two-argument constructor that XML inflation uses.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class BrowserListPreference extends ListPreference {

    public BrowserListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
