/*
 * A worker thread queries the update server once and stores a version and download address when a
 * newer release exists. showResult then runs on the handler's thread to show a dialog or toast,
 * and an empty message 0 follows. check() writes the fields and showResult() reads them, so the
 * order of use is create() then start().
 */
package com.zalvilor.android.browser.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.IntentUtils;
import com.zalvilor.android.browser.util.ToastUtils;
import com.zalvilor.android.browser.widget.AlertDialogBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检查更新：在工作线程询问更新服务器，在主线程显示结果，然后给 handler 发一条消息。
 * The server answers "VERSION URL" for a newer version, or nothing.
 */
public class UpdateChecker {
    private final Context context;
    private final Handler handler;
    private final boolean silent;
    /**
     * Starts true, so a skipped request (invalid token) or an IOException both end in the failed
     * toast, and only a completed read clears it.
     */
    private boolean failed = true;
    private String version;
    private String url;

    private UpdateChecker(Context context, Handler handler, boolean silent) {
        this.context = context;
        this.handler = handler;
        this.silent = silent;
    }

    /**
     * @param silent 为 true 时只在有新版本时提示
     */
    public static UpdateChecker create(Context context, Handler handler, boolean silent) {
        return new UpdateChecker(context, handler, silent);
    }

    public void start() {
        new Thread(() -> {
            check();
            handler.post(this::showResult);
            // Sent after the post on the same handler, so the message is queued behind showResult.
            handler.sendEmptyMessage(0);
        }).start();
    }

    private void check() {
        UpdateRequest request = new UpdateRequest(context);
        request.checkToken();
        if (request.isValid()) {
            request.onStart();
            try {
                URL address = new URL(context.getString(R.string.update_server_url) + "?" + request.getQuery());
                BufferedReader reader = new BufferedReader(new InputStreamReader(address.openStream(), "UTF-8"));
                String answer = reader.readLine();
                reader.close();
                // For a reply "2.1 X", parts[0] is the version "2.1" and parts[1] the download
                // address. An empty or missing line leaves both null, which means no update.
                if (answer != null && !answer.isEmpty()) {
                    String[] parts = answer.split(" ");
                    version = parts[0];
                    url = parts[1];
                }
                failed = false;
                request.onSuccess();
            } catch (IOException e) {
                request.onError();
            }
            request.onEnd();
        }
    }

    private void showResult() {
        // A page left before the answer came has no window to show it in.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // A found update always shows the dialog, even when silent, because silent only suppresses
        // the failed and up-to-date toasts.
        if (url != null) {
            new AlertDialogBuilder(context)
                    .setTitle(context.getString(R.string.update_available, version))
                    .setPositiveTextRes(R.string.update_download)
                    .setPositiveListener((dialog, which) -> IntentUtils.openUrl(context, url))
                    .show();
        } else if (!silent) {
            ToastUtils.showShort(context, context.getString(failed ? R.string.update_failed : R.string.update_latest));
        }
    }
}
