/*
 * Checks the first-run lead page shown over BrowserActivity. On each tap it steps from home to
 * back to forward, animating each step, then removes itself and turns itself off in
 * BrowserSettings. launch starts the activity from the launcher intent and returns the lead page
 * it finds in main_content, or null. Each step gets one second of main-looper time to finish
 * animating before its caption is checked.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LeadPageViewTest {

    @Test
    public void firstLaunchWalksHomeBackForwardThenNeverShowsAgain() {
        // On a first launch the lead page is added over the content.
        LeadPageView lead = launch();
        assertNotNull(lead);
        TextView summary = lead.findViewById(R.id.summary);
        // Lets the home step's animation run out before its caption is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(lead.getContext().getString(R.string.leadpage_home), summary.getText());

        lead.performClick();
        lead.performClick(); // still animating: must not skip the back step
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(lead.getContext().getString(R.string.leadpage_back), summary.getText());
        // After the back step, the left progress bar spans four toolbar scroll distances.
        assertEquals(4 * lead.getResources().getDimensionPixelSize(R.dimen.scroll_toolbar_horizontal_distance),
                lead.findViewById(R.id.left_progress).getLayoutParams().width);

        lead.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(lead.getContext().getString(R.string.leadpage_forward), summary.getText());

        lead.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The last tap removes the view from its parent and disables the page, so a fresh launch
        // adds none.
        assertNull(lead.getParent());
        assertFalse(BrowserSettings.getInstance().isLeadPageEnabled());
        assertNull(launch());
    }

    @Test
    public void tapsDuringAndAfterTheLastStepFinishThePageOnce() {
        // Disabled so the activity adds no lead page of its own; the one below is built by hand
        // with a finish callback that counts calls.
        BrowserSettings.getInstance().setLeadPageEnabled(false);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        int[] finished = {0};
        LeadPageView lead = new LeadPageView(activity, "", null, () -> finished[0]++);
        ((ViewGroup) activity.findViewById(R.id.main_content)).addView(lead);
        // Started at the home step by hand, since the activity did not put this view up.
        lead.animateHome();
        // Three taps, each after a second of animation, carry home to back, back to forward, and
        // forward to the finish.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            lead.performClick();
        }
        // Further taps, one right after the last step and one after it has ended, must not run the
        // callback again.
        lead.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lead.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly one finish after five taps.
        assertEquals(1, finished[0]);
    }

    private static LeadPageView launch() {
        Context context = RuntimeEnvironment.getApplication();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Runs work posted during setup before the children are scanned.
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(R.id.main_content);
        // The first LeadPageView child is returned; none gives null.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LeadPageView) {
                return (LeadPageView) content.getChildAt(i);
            }
        }
        return null;
    }
}
