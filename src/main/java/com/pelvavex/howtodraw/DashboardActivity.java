/*
 * Shows the drawing steps of one category, one image per page, in a pager with paging disabled,
 * driven by prev, next and finish buttons. onCreate decodes the category from a JSON extra, closes
 * if none is given, builds the adapter, then restores the stored "category_page" after a 100 ms
 * delay or resets it to 0. Page changes reach updateNavigation through onPageSelected, which sets
 * button visibility, tints and the page counter. The finish button saves the current page before
 * an ad flow closes the screen. A connectivity receiver, registered in onStart and removed in
 * onStop, closes the screen when the network state differs from the stored flag.
 */
package com.pelvavex.howtodraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.objects.CategoryInfoClass;
import com.android.views.NestingViewPager;
import com.google.gson.Gson;
import com.smartmob.how.to.draw.mehndi.designs.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.adapter.ImagePagerAdapter;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;

public class DashboardActivity extends LocalBaseActivity {
    public BroadcastReceiver connectivityReceiver;
    public String mainCategoryName;
    public NestingViewPager viewPager;
    public CategoryInfoClass categoryInfoClass;
    public ImageView prevButton, nextButton, finishButton;
    public TextView pageNumberText;
    public String tag = DashboardActivity.class.getSimpleName();
    /**
     * Every button first calls rotateAd and maybeLoadInterstitial, then moves the pager or
     * finishes.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == prevButton) {
                rotateAd();
                maybeLoadInterstitial();
                // Index 0 has no earlier page, so a tap there only refreshes the buttons below.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                }
                // updateNavigation never hides the finish button, so stepping back from the last
                // page must hide it here and bring next back.
                finishButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (v == nextButton) {
                rotateAd();
                maybeLoadInterstitial();
                if (viewPager.getCurrentItem() < categoryInfoClass.steps.images.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                }
            } else if (v == finishButton) {
                rotateAd();
                maybeLoadInterstitial();
                // The index is saved so a later onCreate reopens at the same step; finish() only
                // runs once processDirectAd calls the callback.
                AppUtils.putInt(getActivityContext(), "category_page", viewPager.getCurrentItem());
                processDirectAd(getActivityContext(), new FinishCallback() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
            }
        }
    };

    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            updateNavigation(i);
        }
    };

    /**
     * Picks one of five cases from the image count and position: no images or a single image hides
     * next; page 0 shows next; the last page, where position + 1 equals the count (position 4 of
     * 5), swaps next for finish; any middle page shows next. The counter then shows position + 1
     * over the count, so position 2 of 7 reads "3/7".
     */
    public void updateNavigation(int position) {
        if (categoryInfoClass.steps.images.size() > 0) {
            if (categoryInfoClass.steps.images.size() == 1) {
                tintNextButton();
                resetPrevButtonTint();
                nextButton.setVisibility(View.GONE);
            } else if (position == 0) {
                nextButton.setVisibility(View.VISIBLE);
                resetPrevButtonTint();
                tintNextAndFinishButtons();
            } else if (position + 1 == categoryInfoClass.steps.images.size()) {
                nextButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                dimPrevButton();
                tintNextAndFinishButtons();
            } else {
                nextButton.setVisibility(View.VISIBLE);
                tintNextAndFinishButtons();
                dimPrevButton();
            }
        } else {
            nextButton.setVisibility(View.GONE);
            resetPrevButtonTint();
            tintNextButton();
        }
        // findViewById returns null when the layout has no tv_pagenumber view, so the counter is
        // only written when it was found.
        if (pageNumberText != null)
            pageNumberText.setText((position + 1) + "/" + categoryInfoClass.steps.images.size());
    }

    /**
     * Each tint helper parses its color string and multiplies it over the button image; they
     * differ only in which buttons they touch.
     */
    public final void tintNextButton(){
        int tintColor = Color.parseColor("");
        nextButton.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void resetPrevButtonTint(){
        int tintColor = Color.parseColor("");
        prevButton.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void tintNextAndFinishButtons(){
        int tintColor = Color.parseColor("");
        nextButton.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        finishButton.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void dimPrevButton(){
        int tintColor = Color.parseColor("");
        prevButton.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hd_dashboard);
        // The category arrives as a JSON string under "categoryInfoClass" and Gson decodes it into
        // CategoryInfoClass; the main category name is optional and may stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("categoryInfoClass")) {
                String categoryInfoClassResult = extras.getString("categoryInfoClass");
                Log.e(tag, "categoryInfoClass result:" + categoryInfoClassResult);
                Gson gson = new Gson();
                categoryInfoClass = gson.fromJson(categoryInfoClassResult, CategoryInfoClass.class);
            }
            if (extras.containsKey("main_category_name")) {
                mainCategoryName = extras.getString("main_category_name");
            }
        }
        // Without a decoded category there is nothing to page through, so the screen closes before
        // any view is bound.
        if (categoryInfoClass == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryInfoClass.category);
            getSupportActionBar().setElevation(0);
        }
        imageLoader = AppUtils.getImageLoader(getActivityContext());
        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);
        finishButton = findViewById(R.id.iv_finish_next);
        pageNumberText = findViewById(R.id.tv_pagenumber);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(false);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivityContext(),mainCategoryName,categoryInfoClass.name, imageLoader, categoryInfoClass.steps.images);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        prevButton.setOnClickListener(onClickListener);
        nextButton.setOnClickListener(onClickListener);
        // A stored page above 0 is restored later; otherwise the store is reset to 0, the category
        // name is recorded and page 0's buttons are set right away.
        if (AppUtils.getInt(getActivityContext(), "category_page", 0) > 0) {
            // Restore the saved page once the pager has been laid out
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is read again inside the task rather than captured, so it reflects
                    // the store when the task runs 100 ms later.
                    int positionSaved = AppUtils.getInt(getActivityContext(), "category_page", 0);
                    viewPager.setCurrentItem(positionSaved, false);
                    updateNavigation(positionSaved);
                    resetNextButtonTint(DashboardActivity.this);
                }
            }, 100);
        } else {
            AppUtils.putInt(getActivityContext(), "category_page", 0);
            AppUtils.putString(getActivityContext(), "category_NAME", categoryInfoClass.category);
            updateNavigation(0);
        }
        // The banner is only set up if a network is available when the screen is created.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            initBannerAd(R.id.adLayout);
        }
        finishButton.setOnClickListener(onClickListener);
        // Finish is hidden synchronously here; the delayed restore runs afterwards and can show it
        // again when the saved page is the last one.
        finishButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // A failure while clearing the banner is logged so that onDestroy still reaches super.
        try {
            clearBannerView(true);

        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);

        // A new receiver is built on each start and paired with the unregister call in onStop.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Close the screen when the connection state differs from the stored one
                if (AppUtils.getBoolean(getActivityContext(), "Internet_Connected", false) != AppUtils
                        .isNetworkAvailable(getActivityContext())) {

                    // The new state is stored before closing, so a later broadcast with the same
                    // state does not act again; for example, stored false with the network now up
                    // stores true and then finishes.
                    AppUtils.putBoolean(getActivityContext(), "Internet_Connected",
                            AppUtils
                                    .isNetworkAvailable(getActivityContext()));
                    if (dialogHelper.isShowing()) {
                        dialogHelper.dismiss();
                    }
                    getActivityContext().finish();
                }
            }
        };

        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field keeps the old receiver after unregistering until the next onStart replaces it.
        if (connectivityReceiver != null) unregisterReceiver(connectivityReceiver);

    }

    /**
     * These static accessors return the activity's fields as they are, so views and the category
     * are null until onCreate has bound them.
     */
    public static NestingViewPager getViewPager(DashboardActivity dashboardActivity) {
        return dashboardActivity.viewPager;
    }

    public static void resetNextButtonTint(DashboardActivity dashboardActivity) {
        dashboardActivity.tintNextButton();
    }

    public static ImageView getPrevButton(DashboardActivity dashboardActivity) {
        return dashboardActivity.prevButton;
    }

    public static ImageView getFinishButton(DashboardActivity dashboardActivity) {
        return dashboardActivity.finishButton;
    }

    public static ImageView getNextButton(DashboardActivity dashboardActivity) {
        return dashboardActivity.nextButton;
    }

    public static CategoryInfoClass getCategoryInfo(DashboardActivity dashboardActivity) {
        return dashboardActivity.categoryInfoClass;
    }
}
