/*
 * Robolectric test that the launcher intent names BrowserActivity. It also checks that the
 * activity, driven to the resumed state, shows its main_content view.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void launcherIntentStartsBrowserActivityAndShowsItsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        // setup runs create, start, resume and visible. isShown needs this, because a view counts
        // as shown only when it is attached to a visible window.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.main_content).isShown());
    }
}
