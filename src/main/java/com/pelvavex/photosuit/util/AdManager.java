/*
 * Keeps one static AdView built on the application context, so it outlives the screens. loadAd
 * starts a load, and the listener either sets ready or clears loading. getAdView detaches the view
 * from its last parent so another screen can add it. destroy drops the view and resets both flags,
 * so the next loadAd builds it again.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * The one AdMob banner that every screen shows when reload_ad_view is off: loaded once, then
 * moved from screen to screen.
 */
public class AdManager {
    public static AdView adView;
    public static boolean loading;
    public static boolean ready;

    /**
     * True only when ads are not blocked and reload_ad_view is unset or false.
     */
    public static boolean isEnabled(Context context) {
        return AppUtils.isAdsEnabled(context) && !AppUtils.getBoolean(context, "reload_ad_view", false);
    }

    public static boolean isAdReady(Context context) {
        // context is not used; only the static view and flag decide.
        return adView != null && ready;
    }

    /** Starts one load at a time; a failed load may be started again. */
    public static void loadAd(Context context) {
        // Skips while a load is running or an ad is ready, so several screens asking start only
        // one request.
        if (loading || isAdReady(context)) {
            return;
        }
        if (adView == null) {
            // Built on the application context, so the view holds no finished activity.
            adView = new AdView(context.getApplicationContext());
            // Unit id and size are set only at creation; a newly stored id takes effect only after
            // destroy.
            adView.setAdUnitId(AppUtils.getString(context, PrefKeys.ADMOB_BANNER_ID_KEY, AdDefaults.ADMOB_BANNER_ID_VALUE));
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loading = false;
                    ready = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    loading = false;
                    ready = false;
                    Logger.debug("AdManager", "banner failed: " + error);
                }
            });
        }
        // loading is set before the request, and the listener clears it on either result.
        loading = true;
        AppUtils.trackBannerRequest(context);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** The banner, taken out of the screen that showed it before. */
    public static View getAdView(Context context) {
        // A view can have only one parent, so it leaves its old screen before the caller adds it
        // elsewhere; the result is null when no load has been started yet.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    public static void pause(Context context) {
        if (adView != null) adView.pause();
    }

    public static void resume(Context context) {
        if (adView != null) adView.resume();
    }

    public static void destroy(Context context) {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
        loading = false;
        ready = false;
    }

    /** Takes the banner off its screen and drops it. */
    public static void clearAdViews(Context context) {
        // Detaching before destroy leaves no layout holding the destroyed view.
        getAdView(context);
        destroy(context);
    }
}
