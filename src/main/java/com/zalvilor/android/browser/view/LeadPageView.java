/*
 * Runs a tap-driven tutorial overlay in three steps. Each step is an animation chain followed by a
 * fading label: animateHome, then animateBack, then animateForward, and finally finishForward,
 * which ends by calling listener.onLeadPageFinished. Taps do nothing until a caller starts
 * animateHome, because state starts at 0. Each step sets state and its shown flag; showLabel
 * clears that flag once the label has faded in, and onClick then lets the next tap start the
 * following step. An indicator image, thumbImage, is placed over the middle of the swipe view for
 * each step and is removed and nulled when that step's main animation ends.
 */
package com.zalvilor.android.browser.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtils;

import java.util.Map;

public class LeadPageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Values of state. onClick moves from each one to the next step.
     */
    private static final int STATE_HOME = 1;
    private static final int STATE_BACK = 2;
    private static final int STATE_FORWARD = 3;
    private static final long slideDuration = 300;
    /**
     * 0 until animateHome runs, and onClick's switch has no case for 0.
     */
    private int state = 0;
    private RelativeLayout swipeView;
    private TextView pageNumberText;
    private ImageView stopRefreshButton;
    private TextView centerText;
    private RelativeLayout summaryLayout;
    private TextView summaryText;
    private FrameLayout tabSwitcherToolbar;
    private CircleImageView backHomeButton;
    private ImageView thumbImage;
    private ImageView leftMenu;
    private ImageView rightMenu;
    private View leftProgress;
    private View rightProgress;

    /**
     * Durations in milliseconds for the animators below. The 100 ms thumb scale-up is written
     * inline.
     */
    private static final long fadeDuration = 200;
    private static final long expandDuration = 400;
    private static final long shrinkDuration = 200;
    private static final long backDuration = 400;
    private static final long hideDuration = 200;
    private static final long labelDuration = 200;
    /**
     * Base horizontal unit: the swipe view shifts by one unit, the side menus by half, the thumb
     * by two, and the progress bars grow to four. For example, 50 px gives 50, 25, 100 and 200.
     */
    private int scrollHorizontalDistance;
    /**
     * Combined with touchSlop into dy, the vertical travel of the thumb and back-home button in
     * the home and back steps.
     */
    private int maxScrollDistance;
    private int touchSlop;
    private int thumbSize;
    /**
     * Toolbar height when the lead page setting is on, otherwise 0. It is subtracted from the
     * screen y when the thumb is placed.
     */
    private int toolbarOffset = 0;
    /**
     * Each flag is true while its step is animating. onClick skips a tap until the flag is
     * cleared, so a tap cannot start the next step in the middle of an animation. finishForward
     * sets forwardShown again and nothing clears it, so the page finishes once.
     */
    private boolean homeShown;
    private boolean backShown;
    private boolean forwardShown;

    private String title;
    private Map<String, String> extraData;
    private LeadPageListener listener;

    public LeadPageView(Context context, String title, Map<String,
            String> extraData, LeadPageListener listener) {
        super(context);

        this.title = title;
        this.listener = listener;
        this.extraData = extraData;
        // initViews must run first, because initValues writes to centerText and the menus it
        // finds.
        initViews();
        initValues();
    }

    private void initViews() {
        // With a non-null parent, inflate attaches the layout to this view and returns this view,
        // so the click listener below catches taps anywhere on the overlay.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.lead_page_view, this);
        swipeView = findViewById(R.id.lead_swipe_view);
        tabSwitcherToolbar = findViewById(R.id.lead_tabswitcher_toolbar);
        stopRefreshButton = findViewById(R.id.lead_stop_refresh);
        centerText = findViewById(R.id.lead_center_view);
        summaryLayout = findViewById(R.id.summary_lyt);
        summaryText = findViewById(R.id.summary);
        pageNumberText = findViewById(R.id.page_number_tab_id);
        backHomeButton = findViewById(R.id.lead_back_home);
        leftMenu = findViewById(R.id.lead_swipe_left_menu);
        rightMenu = findViewById(R.id.lead_swipe_right_menu);
        leftProgress = findViewById(R.id.left_progress);
        rightProgress = findViewById(R.id.right_progress);
        // The circle's radius is half the sub action button size.
        backHomeButton.setRadius(getResources().getDimensionPixelSize(R.dimen.sub_action_button_size) / 2);
        root.setOnClickListener(this);
        // Created here but not added to the layout; each step adds this instance, or a new one,
        // itself.
        thumbImage = getThumbImage();
        thumbSize = getResources().getDimensionPixelSize(R.dimen.leadpage_themb_wh);
    }

    private ImageView getThumbImage() {
        ImageView thumb = new ImageView(getContext());
        thumb.setImageResource(R.drawable.ic_browser_indicator);
        return thumb;
    }

    private void initValues() {
        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            centerText.setText(title);
        }
        scrollHorizontalDistance = getResources().getDimensionPixelSize(R.dimen.scroll_toolbar_horizontal_distance);
        maxScrollDistance = getResources().getDimensionPixelSize(R.dimen.max_scroll_distance);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.VISIBLE);
        thumbSize = getResources().getDimensionPixelSize(R.dimen.leadpage_themb_wh);
        if (BrowserSettings.getInstance().isLeadPageEnabled()) {
            toolbarOffset = DisplayUtils.getToolbarHeight(getContext());
        }
    }

    /**
     * Step 1, in order: the toolbar and stop button slide apart (200 ms), the thumb scales up from
     * 0.8 (100 ms), and the thumb rises by dy (200 ms). After a further 200 ms delay the back-home
     * button rises by dy (300 ms), then the home label fades in, about 1 s in all.
     */
    public void animateHome() {
        state = STATE_HOME;
        // Vertical travel, e.g. touchSlop 24 and maxScrollDistance 100 give 24 + 170 = 194 px,
        // truncated to int.
        int dy = (int) (touchSlop + maxScrollDistance * 1.7);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(backHomeButton, "translationY", 0, -dy);
        animator1.setDuration(slideDuration);
        animator1.setInterpolator(new AccelerateInterpolator());

        // The thumb is removed and nulled as soon as the button starts rising; the label follows
        // only when the rise ends.
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                removeView(thumbImage);
                thumbImage = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showLabel(R.string.leadpage_home);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        // getLocationOnScreen gives screen coordinates. Subtracting toolbarOffset shifts the y
        // before it is used as a top margin in this layout.
        int location[] = new int[2];
        swipeView.getLocationOnScreen(location);
        location[1] -= toolbarOffset;
        if (thumbImage == null) {
            thumbImage = getThumbImage();
        }
        LayoutParams thumbParams = new LayoutParams(thumbSize, thumbSize);
        // Centres the thumb vertically on the swipe view, e.g. y 300, height 200 and thumb 60 give
        // 300 + 100 − 30 = 370.
        thumbParams.topMargin = location[1] + swipeView.getHeight() / 2 - thumbSize / 2;
        // Half the screen width plus half the back-home button's height, less half the thumb, e.g.
        // 1080, 120 and 60 give 540 + 60 − 30 = 570.
        thumbParams.leftMargin = DisplayUtils.getScreenWidth(getContext()) / 2
                + backHomeButton.getHeight() / 2 - thumbSize / 2;
        addView(thumbImage, thumbParams);
        // Added hidden so it does not show before its scale-up starts, which is when it is made
        // visible.
        thumbImage.setVisibility(View.GONE);

        // The toolbar and the stop button each move half the init margin, in opposite directions.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(tabSwitcherToolbar, "translationX",
                0, -getResources().getDimensionPixelSize(R.dimen.toolbar_native_margin_init) / 2);
        objectAnimator1.setDuration(fadeDuration);
        objectAnimator1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(stopRefreshButton, "translationX",
                0, getResources().getDimensionPixelSize(R.dimen.toolbar_native_margin_init) / 2);
        objectAnimator2.setDuration(fadeDuration);
        objectAnimator2.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(thumbImage, "scaleX", 0.8f, 1.0f);
        animatorX1.setDuration(100);
        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(thumbImage, "scaleY", 0.8f, 1.0f);
        animatorY1.setDuration(100);
        animatorY1.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorX1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // As the thumb starts scaling, the stop button becomes a close icon, the title
                // appears and the back-home button gets its fill; invalidate redraws the button
                // with that fill.
                stopRefreshButton.setImageResource(R.drawable.ic_browser_toolbar_close);
                centerText.setVisibility(View.VISIBLE);
                backHomeButton.setFillColor(getResources().getColor(R.color.back_home_bg));
                backHomeButton.invalidate();
                thumbImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The thumb rises by the same dy that the back-home button travels afterwards.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(thumbImage, "translationY", 0, -dy);
        animator2.setDuration(fadeDuration);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay is set here, so the 200 ms counts from the end of the thumb's rise.
                // The button is made visible at once, before its delayed rise begins.
                animator1.setStartDelay(fadeDuration);
                animator1.start();
                backHomeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Ordering: the two slides run together, the two scales start when objectAnimator2 ends,
        // and the thumb's rise follows animatorX1.
        AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator1).with(objectAnimator2);
        set.play(animatorX1).with(animatorY1);
        set.play(animatorX1).after(objectAnimator2);
        set.play(animator2).after(animatorX1);
        set.start();
        homeShown = true;
    }

    /**
     * Step 2: the back-home button drops from −dy to 0 (200 ms) and is hidden. Next the thumb,
     * placed left of the page number, scales up (100 ms) and moves right two units (200 ms). Then
     * the left bar grows to four units while the left menu moves half a unit and the swipe view
     * one unit right (400 ms), and finally the back label fades in.
     */
    public void animateBack() {
        state = STATE_BACK;
        int dy = (int) (touchSlop + maxScrollDistance * 1.7);
        // ObjectAnimator calls WidthAnimTarget's getWidth and setWidth through the "width" name,
        // e.g. a 50 px unit grows the bar from 0 to 200 px.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new WidthAnimTarget(leftProgress), "width", 0, scrollHorizontalDistance * 4);
        objectAnimator.setDuration(expandDuration);
        objectAnimator.setInterpolator(new AccelerateInterpolator());

        // scrollHorizontalDistance / 2 is integer division before it becomes a float, e.g. 51
        // gives 25.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftMenu, "translationX", 0, scrollHorizontalDistance / 2);
        animator.setDuration(expandDuration);
        animator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(swipeView, "translationX", 0, scrollHorizontalDistance);
        animator2.setDuration(expandDuration);
        animator2.setInterpolator(new AccelerateInterpolator());

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is made visible just as it starts growing from width 0.
                leftProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showLabel(R.string.leadpage_back);
                // backShown is cleared here as well as in showLabel, so a tap can start the
                // forward step while the back label is still fading in.
                if (backShown) {
                    backShown = false;
                }
                // The field is nulled, so animateForward builds a new thumb.
                removeView(thumbImage);
                thumbImage = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        int location[] = new int[2];
        swipeView.getLocationOnScreen(location);
        location[1] -= toolbarOffset;
        if (thumbImage == null) {
            thumbImage = getThumbImage();
        }
        LayoutParams thumbParams = new LayoutParams(thumbSize, thumbSize);
        thumbParams.topMargin = location[1] + swipeView.getHeight() / 2 - thumbSize / 2;
        // The thumb starts half an init margin left of the page number text and then moves right
        // by two units.
        thumbParams.leftMargin = (int) pageNumberText.getX()
                - getResources().getDimensionPixelSize(R.dimen.toolbar_native_margin_init) / 2;
        addView(thumbImage, thumbParams);
        thumbImage.setVisibility(View.GONE);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(thumbImage, "scaleX", 0.8f, 1.0f);
        animatorX1.setDuration(100);
        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(thumbImage, "scaleY", 0.8f, 1.0f);
        animatorY1.setDuration(100);
        animatorY1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(thumbImage, "translationX", 0, scrollHorizontalDistance * 2);
        animatorX2.setDuration(fadeDuration);
        animatorX2.setInterpolator(new AccelerateDecelerateInterpolator());
        // Declared final so that animator4's listener can start it.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX1).with(animatorY1);
        animatorSet.play(animatorX2).after(animatorX1);
        animatorSet.play(objectAnimator).after(animatorX2);
        animatorSet.play(animator).with(objectAnimator);
        animatorSet.play(animator2).with(objectAnimator);

        // Reverses the home step's rise, returning the back-home button from −dy to its resting
        // place.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(backHomeButton, "translationY", -dy, 0);
        animator4.setDuration(fadeDuration);
        animator4.setInterpolator(new AccelerateInterpolator());
        animator4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                backHomeButton.setVisibility(View.GONE);
                thumbImage.setVisibility(View.VISIBLE);
                // The chain starts here rather than in one set, so the thumb appears only after
                // the button is hidden.
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator4.start();
        backShown = true;
        // The home label is hidden at once; the back label appears only at the end of the chain.
        hideSummary();
    }

    /**
     * Step 3: the back step is undone first (200 ms): the left bar shrinks to 0, the left menu and
     * swipe view slide back, and the bar and menu are hidden. The back step is then mirrored to
     * the right: the thumb scales up and moves two units left, then the right bar grows while the
     * right menu moves half a unit and the swipe view one unit left (400 ms). The forward label
     * fades in last.
     */
    public void animateForward() {
        state = STATE_FORWARD;
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofInt(new WidthAnimTarget(rightProgress), "width", 0, scrollHorizontalDistance * 4);
        objectAnimator.setDuration(expandDuration);
        objectAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(rightMenu, "translationX", 0, -scrollHorizontalDistance / 2);
        animator.setDuration(expandDuration);
        animator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(swipeView, "translationX", 0, -scrollHorizontalDistance);
        animator2.setDuration(expandDuration);
        animator2.setInterpolator(new AccelerateInterpolator());

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rightProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showLabel(R.string.leadpage_forward);
                rightMenu.setVisibility(View.VISIBLE);
                removeView(thumbImage);
                thumbImage = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        int location[] = new int[2];
        swipeView.getLocationOnScreen(location);
        location[1] -= toolbarOffset;
        if (thumbImage == null) {
            thumbImage = getThumbImage();
        }
        LayoutParams thumbParams = new LayoutParams(thumbSize, thumbSize);
        thumbParams.topMargin = location[1] + swipeView.getHeight() / 2 - thumbSize / 2;
        // The thumb starts half an init margin right of the stop button and then moves left by two
        // units.
        thumbParams.leftMargin = (int) stopRefreshButton.getX()
                + getResources().getDimensionPixelSize(R.dimen.toolbar_native_margin_init) / 2;
        addView(thumbImage, thumbParams);
        thumbImage.setVisibility(View.GONE);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(thumbImage, "scaleX", 0.8f, 1.0f);
        animatorX1.setDuration(100);
        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(thumbImage, "scaleY", 0.8f, 1.0f);
        animatorY1.setDuration(100);
        animatorY1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(thumbImage, "translationX", 0, -scrollHorizontalDistance * 2);
        animatorX2.setDuration(fadeDuration);
        animatorX2.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX1).with(animatorY1);
        animatorSet.play(animatorX2).after(animatorX1);
        animatorSet.play(objectAnimator).after(animatorX2);
        animatorSet.play(animator).with(objectAnimator);
        animatorSet.play(animator2).with(objectAnimator);

        // These start values repeat the end values of animateBack, so the left side slides back
        // from where the back step left it.
        ObjectAnimator animator3 = ObjectAnimator
                .ofInt(new WidthAnimTarget(leftProgress), "width", scrollHorizontalDistance * 4, 0);
        animator3.setDuration(shrinkDuration);
        animator3.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(leftMenu, "translationX", scrollHorizontalDistance / 2, 0);
        animator4.setDuration(shrinkDuration);
        animator4.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(swipeView, "translationX", scrollHorizontalDistance, 0);
        animator5.setDuration(shrinkDuration);
        animator5.setInterpolator(new AccelerateInterpolator());

        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftProgress.setVisibility(View.GONE);
                leftMenu.setVisibility(View.GONE);
                // The rebuilt thumb is shown only when the undo ends, and the forward chain starts
                // from there.
                thumbImage.setVisibility(View.VISIBLE);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(animator3).with(animator4);
        animatorSet2.play(animator3).with(animator5);
        animatorSet2.start();
        forwardShown = true;
        hideSummary();
    }

    /**
     * Final step: it undoes the forward step over 200 ms, starting from the values animateForward
     * ended on, hides the right bar and then tells the listener the lead page is done. No label
     * follows.
     */
    public void finishForward() {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofInt(new WidthAnimTarget(rightProgress), "width", scrollHorizontalDistance * 4, 0);
        objectAnimator.setDuration(hideDuration);
        objectAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(rightMenu, "translationX", -scrollHorizontalDistance / 2, 0);
        animator.setDuration(hideDuration);
        animator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(swipeView, "translationX", -scrollHorizontalDistance, 0);
        animator2.setDuration(hideDuration);
        animator2.setInterpolator(new AccelerateInterpolator());

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightProgress.setVisibility(View.GONE);
                // Called only after the slide-back has finished.
                listener.onLeadPageFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(animator);
        animatorSet.play(objectAnimator).with(animator2);
        animatorSet.start();
        forwardShown = true;
        hideSummary();
    }

    /**
     * Fades the label in: the box over 50 ms (200 / 4) and the text over 150 ms (200 × 3 / 4),
     * both starting together. When the text fade ends, the flag of the step that showed the label
     * is cleared and taps work again.
     */
    private void showLabel(final int resId) {
        // Captured now, so the end callback clears the flag of the step that asked for this label
        // even if state has changed by then.
        final int labelState = state;
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(summaryLayout, "alpha", 0, 1.0f);
        animatorX1.setDuration(labelDuration / 4);
        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(summaryText, "alpha", 0, 1.0f);
        animatorX2.setDuration(labelDuration * 3 / 4);
        animatorX2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // hideSummary left both views invisible. They are shown again and given the text
                // as the fade starts from alpha 0.
                summaryLayout.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(resId);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (labelState) {
                    case STATE_HOME:
                        if (homeShown) {
                            homeShown = false;
                        }
                        break;
                    case STATE_BACK:
                        if (backShown) {
                            backShown = false;
                        }
                        break;
                    case STATE_FORWARD:
                        if (forwardShown) {
                            forwardShown = false;
                        }
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX1).with(animatorX2);
        set.start();
    }

    private void hideSummary() {
        summaryLayout.setVisibility(View.INVISIBLE);
        summaryText.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves one step per tap (home to back, back to forward, forward to finish), but only once the
     * current step's flag is cleared.
     */
    @Override
    public void onClick(View v) {
        switch (state) {
            case STATE_HOME:
                if (!homeShown) {
                    animateBack();
                }
                break;
            case STATE_BACK:
                if (!backShown) {
                    animateForward();
                }
                break;
            case STATE_FORWARD:
                if (!forwardShown) {
                    finishForward();
                }
                break;
        }
    }

    /**
     * Ends the lead page at once, with no animation and whatever the state or flags.
     */
    public void dismiss() {
        listener.onLeadPageFinished();
    }

    /** Exposes a view's layout width as the "width" property for ObjectAnimator. */
    private class WidthAnimTarget {
        private View target;

        public WidthAnimTarget(View target) {
            this.target = target;
        }

        public int getWidth() {
            // Returns the width requested in the layout params, not the measured width.
            return target.getLayoutParams().width;
        }

        /**
         * Changing the params alone does not re-measure the view; requestLayout applies the new
         * width on the next layout pass.
         */
        public void setWidth(int width) {
            target.getLayoutParams().width = width;
            target.requestLayout();
        }
    }

}
