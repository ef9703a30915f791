/*
 * Shows the splash's loading animation and text, loads one app-open ad with the id stored in
 * preferences (or the default), and shows it as soon as it loads. Every way the ad can end (load
 * failure, show failure or dismissal) calls finish. finish clears the loading flag and asks the
 * splash to open StartActivity, unless the splash is already finishing.
 */
package com.pelvavex.photosuit.ads;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pelvavex.photosuit.SplashActivty2;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.pelvavex.photosuit.util.PrefKeys;
import com.smartmob.how.to.draw.mehndi.designs.R;

/**
 * The splash's app-open ad: loads it under the stored id and shows it; a failure to load or to
 * show, or its dismissal, goes on to StartActivity.
 */
public class AppOpenAdManager {
    /**
     * Guards against a second load while one is in progress; only finish resets it.
     */
    public boolean loading = false;

    public void showAppOpenAd(final SplashActivty2 activity, LottieAnimationView animationView, TextView loadingText) {
        if (loading) {
            return;
        }
        loading = true;
        animationView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.please_wait);
        String adUnitId = AppUtils.getString(activity, PrefKeys.ADMOB_APP_OPEN_ID_KEY, AdDefaults.ADMOB_APP_OPEN_ID_VALUE);
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // The callback is set before show, so both a dismissal and a failure to show move
                // on.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        finish(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        finish(activity);
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug("AppOpenAdManager", "app-open ad failed: " + loadAdError);
                finish(activity);
            }
        });
    }

    /**
     * Each way out of the ad ends here. The isFinishing check keeps a splash that is already
     * closing from opening StartActivity again.
     */
    public void finish(SplashActivty2 activity) {
        loading = false;
        if (!activity.isFinishing()) {
            activity.openStartActivity();
        }
    }
}
