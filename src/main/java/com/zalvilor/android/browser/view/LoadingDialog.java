/*
 * Shows a progress dialog with its own layout. The message and tap-outside cancelling are kept in
 * fields, so values set before creation are applied in onCreate.
 */
package com.zalvilor.android.browser.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends ProgressDialog {

    private String message = "";

    private TextView messageView;

    /**
     * Read only in onCreate, so setCanceledOnTouch has no effect on a dialog that is already
     * created.
     */
    private boolean cancelableOnTouch = true;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);
        setCanceledOnTouchOutside(cancelableOnTouch);
        messageView = findViewById(R.id.tv_content);
        messageView.setText(message);
    }

    public void setLoadingText(String message) {
        this.message = message;
        // messageView stays null until onCreate; until then the text waits in the field.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setCanceledOnTouch(boolean canceledOnTouch) {
        this.cancelableOnTouch = canceledOnTouch;
    }

    public void setLoadingTextRes(int messageRes) {
        setLoadingText(getContext().getString(messageRes));
    }

}
