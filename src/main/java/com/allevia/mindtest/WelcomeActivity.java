/*
 * Runs a three-slide onboarding pager on first launch and otherwise forwards straight to
 * Game_Level. Crash reporting is started first, before the first-launch check, so it runs on both
 * paths. The page dots, the skip and next buttons and the page listener are driven by separate
 * listener classes, which reach the pager, buttons, layouts and dot drawing through the static
 * accessors. openGameLevel clears the first-launch flag, starts Game_Level and finishes this
 * activity.
 */
package com.allevia.mindtest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CrashKit;
import unnamed.CrashReportKit;
import unnamed.CrashReporting;
import unnamed.CrashReportingBuilder;
import unnamed.FirstLaunchPrefs;
import unnamed.NextClickListener;
import unnamed.SkipClickListener;
import unnamed.SlidePagerAdapter;
import unnamed.WelcomePageListener;

public class WelcomeActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;
    private int[] slideLayouts;
    private Button skipButton, nextButton;
    private SlidePagerAdapter pagerAdapter;
    private FirstLaunchPrefs sessionManager;
    /**
     * Created with this before onCreate runs; it is registered on the pager only after the pager
     * and adapter are set.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageListener(this);

    // Accessors used by the pager and button listener classes.
    public static int getPageOffset(WelcomeActivity activity, int offset) {
        // Current page plus offset; on page 1 with offset 1 this returns 2, which the caller can
        // compare with the slide count.
        return activity.pageOffset(offset);
    }

    public static void launchGameLevel(WelcomeActivity activity) {
        activity.openGameLevel();
    }

    public static void updateDots(WelcomeActivity activity, int currentPage) {
        activity.showDots(currentPage);
    }

    public static int[] getSlideLayouts(WelcomeActivity activity) {
        return activity.slideLayouts;
    }

    public static ViewPager getViewPager(WelcomeActivity activity) {
        return activity.viewPager;
    }

    public static Button getNextButton(WelcomeActivity activity) {
        return activity.nextButton;
    }

    public static Button getSkipButton(WelcomeActivity activity) {
        return activity.skipButton;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashReporting.start(new CrashReportingBuilder(this).kits(new CrashKit[]{new CrashReportKit()}).debuggable(false).build());

        sessionManager = new FirstLaunchPrefs(this);
        // onCreate does not return after this branch, so the view setup below still runs on the
        // finishing activity.
        if (!sessionManager.isFirstLaunch()) {
            openGameLevel();
            finish();
        }

        // From API 21, content is laid out behind the status bar; applyTransparentStatusBar then
        // makes that bar see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Array order is page order, and its length sets the number of dots; it must be filled
        // before showDots(0) below.
        slideLayouts = new int[]{
                R.layout.slide_screen1,
                R.layout.slide_screen2,
                R.layout.slide_screen3};

        showDots(0);

        applyTransparentStatusBar();

        pagerAdapter = new SlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new SkipClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Rebuilds every dot on each call instead of recolouring them. Both colours are taken at index
     * currentPage, so each colour array needs at least as many entries as there are slides. For
     * page 1, all three dots get inactiveColors[1], then the second dot gets activeColors[1].
     */
    private void showDots(int currentPage) {
        dotViews = new TextView[slideLayouts.length];

        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColors[currentPage]);
            // Both branches set the same HTML entity; API 24 and later use the overload that takes
            // a mode flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dotViews[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dotViews[i].setText(Html.fromHtml("&#8226;"));
            }

            dotsLayout.addView(dotViews[i]);
        }

        // Skips the highlight when there are no slides, where index currentPage would not exist.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(activeColors[currentPage]);
    }

    private int pageOffset(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    private void openGameLevel() {
        // Cleared before leaving, so the next launch takes the early branch in onCreate.
        sessionManager.setFirstLaunch(false);

        startActivity(new Intent(WelcomeActivity.this, Game_Level.class));
        finish();
    }

    /**
     * Takes effect only from API 21; drawing the system bar background is required for the status
     * bar colour to apply.
     */
    private void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
