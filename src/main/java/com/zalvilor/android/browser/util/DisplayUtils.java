package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DisplayUtils {

    /**
     * The height above the activity's content (status bar and any title), so that a y on the
     * screen turns into a y in the content.
     */
    public static int getToolbarHeight(Context context) {
        View content = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        return location[1];
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
