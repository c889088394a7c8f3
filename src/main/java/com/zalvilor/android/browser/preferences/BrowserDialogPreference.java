/*
 * Used as a confirmation row. Closing the dialog with the negative button or back skips the
 * listener, and dismissDialog closes a dialog that is still showing.
 */
package com.zalvilor.android.browser.preferences;

import android.app.Dialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * 确认对话框设置行：确定时通知它的 OnPreferenceChangeListener
 */
public class BrowserDialogPreference extends DialogPreference {

    public BrowserDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The true value is only a signal, and the result of callChangeListener is ignored.
            callChangeListener(true);
        }
    }

    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
