package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class BrowserUtils {

    /**
     * What a plain http link resolves to, default activities only. With no default set this is
     * the system's chooser, whose package is "android".
     */
    public static ResolveInfo getDefaultBrowser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        return activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isDefaultBrowserSupported(Activity activity) {
        return getDefaultBrowser(activity) != null;
    }
}
