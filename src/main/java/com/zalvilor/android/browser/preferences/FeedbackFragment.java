/*
 * Inflates a form whose send button calls send(), which either shows a toast for blank input or
 * hands the typed text to a mail app as the body, with the app's version name placed into the
 * subject.
 */
package com.zalvilor.android.browser.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.SystemInfo;
import com.zalvilor.android.browser.util.ToastUtils;

/**
 * 意见反馈：用邮件应用把输入的内容和应用版本发到反馈邮箱
 */
public class FeedbackFragment extends BasePreferenceFragment {
    private EditText content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        content = view.findViewById(R.id.feedback_content);
        view.findViewById(R.id.send).setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_feedback));
    }

    private void send() {
        // Trimming first means input made only of spaces or newlines counts as empty.
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(getActivity(), getString(R.string.feedback_empty));
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and the
        // address comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, SystemInfo.getVersionName(getActivity())));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }
}
