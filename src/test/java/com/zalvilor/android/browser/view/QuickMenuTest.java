/*
 * Checks the quick menu that BrowserActivity places as the last child of main_content. A touch at
 * the left edge opens the menu, and lifting the finger runs the item under it. touch sends events
 * straight to the menu's dispatchTouchEvent through the menu field, so the menu must be found
 * first. The lead page is turned off so none is added to main_content.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.preferences.BrowserPreferencesPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickMenuTest {
    private QuickMenu menu;

    @Test
    public void edgeTouchOpensMenuAndLiftRunsTheItemUnderTheFinger() {
        BrowserSettings.getInstance().setLeadPageEnabled(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.main_content);
        // The last child of main_content is taken as the quick menu.
        menu = (QuickMenu) content.getChildAt(content.getChildCount() - 1);

        // A press at x 200 is away from the edge, so the menu does not take it.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 200));

        // Pressed at y 200, the two 48 px items span 152..248: Settings above 200, Exit below.
        // A lift just above the menu runs nothing.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 0, 200));
        touch(MotionEvent.ACTION_MOVE, 10, 180);
        touch(MotionEvent.ACTION_UP, 10, 150);
        // Lifted at y 150, above the top at 152: no screen opens and the activity keeps running.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        touch(MotionEvent.ACTION_DOWN, 0, 200);
        touch(MotionEvent.ACTION_MOVE, 10, 180);
        // Lifted at y 180, inside the upper item, opens the settings page.
        touch(MotionEvent.ACTION_UP, 10, 180);
        assertEquals(BrowserPreferencesPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        touch(MotionEvent.ACTION_DOWN, 0, 200);
        // Lifted at y 220, in the lower item with no move in between, exits by finishing the
        // activity.
        touch(MotionEvent.ACTION_UP, 10, 220);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private boolean touch(int action, int x, int y) {
        // Down time and event time are both 0 and there is no meta state; each call makes a new
        // event.
        return menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
