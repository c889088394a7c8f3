/*
 * Gathers a title, a content view and button texts, then show applies the buttons to a framework
 * AlertDialog.Builder and shows the dialog. Setters return this for chaining and may run in any
 * order, since buttons are set only in show.
 */
package com.zalvilor.android.browser.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds and shows a framework AlertDialog.
 */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        // The positive button text defaults to the platform's OK string.
        positiveText = context.getString(android.R.string.ok);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setContentView(View view) {
        builder.setView(view);
        return this;
    }

    public AlertDialogBuilder setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public AlertDialogBuilder setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public AlertDialogBuilder setPositiveTextRes(int resId) {
        return setPositiveText(context.getString(resId));
    }

    public AlertDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public AlertDialog show() {
        builder.setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            // A negative button appears only once its text is set; with a null listener, a click
            // just dismisses the dialog.
            builder.setNegativeButton(negativeText, null);
        }
        return builder.show();
    }
}
