/*
 * Checks whether a package is installed, and opens an app's store details page either in the Play
 * Store app or as a web page through IntentUtils.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用市场
 */
public class MarketUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether getPackageInfo throws matters here; flags 0 ask for no extra package
            // data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's details page in the store app.
     */
    public static void openInPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The intent is limited to the store package, so without that app startActivity throws
        // ActivityNotFoundException.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the same details page on the web.
     */
    public static void openInBrowser(Context context, String packageName) {
        IntentUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}
