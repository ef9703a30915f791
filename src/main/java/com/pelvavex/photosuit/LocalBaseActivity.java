/*
 * Provides a base activity that other screens extend to get a banner ad slot, Google and Facebook
 * interstitials, progress dialogs and storage or media permission requests. For banners,
 * initBannerAd finds the container and, if ads are allowed, posts retryBannerRunnable, which calls
 * loadBannerIfAllowed. That method either builds an SDK banner through loadBannerAd when
 * reload_ad_view is set, or shows AdManager's view; the two banner listeners fall back to the
 * other network once when retryFlag is set. Interstitials are loaded by loadGoogleInterstitial or
 * loadFacebookInterstitial, gated by counters stored through AppUtils, and shown from
 * processDirectAd or showProgressThenAd. The static googleInterstitial and
 * googleInterstitialLoaded fields are shared by every subclass instance, while the views, handler
 * and flags belong to each activity and are paused, resumed and destroyed by the lifecycle
 * overrides.
 */
package com.pelvavex.photosuit;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.progressview.MaterialProgressDialog;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.update.DialogHelper;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AdManager;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.pelvavex.photosuit.util.PrefKeys;

/**
 * Subclasses are expected to call initBannerAd with their container id; onResume and both banner
 * loaders otherwise look the container up by R.id.adLayout.
 */
public class LocalBaseActivity extends AppCompatActivity {

    /**
     * Built by createProgressDialog and dismissed by onPause or when an interstitial is displayed;
     * showProgressThenAd calls show on it, so it must be created first.
     */
    public ProgressDialog progressDialog;
    /**
     * Created on the first showMaterialProgress(true) and reused after that.
     */
    public MaterialProgressDialog materialProgressDialog;
    /**
     * Taken from the runtime class, so each subclass logs under its own fully qualified name.
     */
    public String logTag = this.getClass().getName();
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Created while the activity is constructed, on the main thread, so every runnable posted here
     * touches views on that thread.
     */
    public Handler handler = new Handler();

    // ────────────── ADMOB BANNER ──────────────

    public boolean retryFlag = false;
    /**
     * Host for whichever banner is current; it is looked up only while null and is never set back
     * to null, so the first container found stays in use.
     */
    public LinearLayout adContainer;
    /**
     * Each banner loader calls removeAllViews before adding its own view, so normally only one of
     * these two sits in adContainer.
     */
    public com.google.android.gms.ads.AdView googleBannerView;
    public com.facebook.ads.AdView facebookBannerView;

    /**
     * Shared by every AdMob banner that loadGoogleBanner creates. On failure it drops the view,
     * and only if the failed request was a first attempt (retryFlag true) does it try a Facebook
     * banner with retryFlag false, so the two networks cannot keep handing off to each other.
     */
    public com.google.android.gms.ads.AdListener googleBannerListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            super.onAdFailedToLoad(e);

            try {
                // Cleared before teardown so rotateAd and loadBannerAd stop treating the slot as
                // filled.
                bannerLoaded = false;
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
                Logger.debug("LocalBaseActivity", "isRetry:|| " + retryFlag);
                if (retryFlag) {
                    // Reset before the fallback, and loadFacebookBanner(false) sets it false
                    // again, so a second failure ends the chain.
                    retryFlag = false;
                    loadFacebookBanner(false);   // AdMob failed: show a Facebook banner
                }
            } catch (Exception e1) {
                Logger.logException(e1);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Logger.debug(logTag, "loadGoogleBannerAdd onAdLoaded||33");

            try {
                // bannerLoaded is what rotateAd checks before rotating and what loadBannerAd
                // checks before skipping a new AdMob request.
                bannerLoaded = true;
            } catch (Exception e1) {
                Logger.logException(e1);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };
    public ImageLoader imageLoader;
    /**
     * Mirror of googleBannerListener for Facebook banners: an error drops the view and, on a first
     * attempt only, falls back to AdMob.
     */
    public com.facebook.ads.AdListener facebookBannerListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            try {
                bannerLoaded = false;

                if (facebookBannerView != null) {
                    facebookBannerView.destroy();
                    facebookBannerView = null;
                }
                // Facebook failed: load an AdMob banner again
                if (retryFlag) {
                    // The fallback loads with false, so if the AdMob banner also fails its
                    // listener will not retry.
                    retryFlag = false;
                    loadGoogleBanner(false);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            try {
                bannerLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    };


    /**
     * initBannerAd posts this with a 1 ms delay, so loading runs on a later pass of the message
     * loop after the caller returns; it does nothing while offline.
     */
    public Runnable retryBannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Recheck network and loading banner then try again
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                loadBannerIfAllowed();
            }
        }
    };

    /**
     * loadBannerIfAllowed posts this again 1 ms later each time AdManager has no ready ad. Polling
     * therefore continues until an ad is ready, the network drops, reload_ad_view is set, or a
     * removeCallbacks call cancels it.
     */
    public Runnable reloadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            loadBannerIfAllowed();
        }
    };

    /**
     * Set true by either banner listener's onAdLoaded, and also set directly by
     * loadBannerIfAllowed when AdManager already holds an ad.
     */
    public boolean bannerLoaded = false;
    /**
     * rotateHidden records whether the last pass of rotateRunnable hid the container;
     * rotateEnabled comes from the rotate_data preference through setRotateEnabled.
     */
    public boolean rotateHidden = true;
    public boolean rotateEnabled = false;

    /**
     * Static, so an interstitial loaded on one screen survives that activity and can be shown by
     * the next; googleInterstitialLoaded records whether its load has completed.
     */
    public static InterstitialAd googleInterstitial;
    public static boolean googleInterstitialLoaded;
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Each is set when one network's failure hands display to the other network's ad, and is
     * cleared when that ad is displayed.
     */
    public boolean pendingFacebookShow = false;
    public boolean pendingGoogleShow = false;

    // Shows the banner container, or hides it once and shows it again after 3 seconds
    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace with rotation disabled: rotateAd sets rotateHidden false and posts, so the
            // first pass hides the container, sets rotateHidden true and reposts after 3000 ms;
            // the second pass sees true, sets it false, shows the container and posts nothing
            // more.
            if (rotateEnabled) {
                rotateHidden = false;
                if (adContainer != null) {
                    if (adContainer.getVisibility() == View.GONE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (rotateHidden == false) {
                    rotateHidden = true;
                    if (adContainer != null) {
                        if (adContainer.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                    handler.postDelayed(rotateRunnable, 3000);
                } else {
                    rotateHidden = false;
                    if (adContainer != null) {
                        if (adContainer.getVisibility() == View.GONE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Counts one ad opportunity, then requests a Google interstitial only when the stored values
     * progress_ad_count and ad_counter_progress are equal. The empty branch means nothing happens
     * when the user is ad-free, ads are blocked or there is no network.
     */
    public void maybeLoadInterstitial() {
        Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00myy " + googleInterstitial);
        try {
            if (AppUtils.isAdsEnabled(getActivityContext())) {
                if (AppUtils.isAdFree(getActivityContext()) || AppUtils.isAdsBlocked(getActivityContext()) || !AppUtils.isNetworkAvailable(getActivityContext())) {
                } else {
                    AppUtils.incrementAdCounter(getActivityContext());
                    AppUtils.updateProgressAdCount(getActivityContext());

                    Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00myy " + googleInterstitial);
                    // Defaults differ (1 against 0), so with nothing stored no load happens; for
                    // example, stored values of 3 and 3 issue the request. loadGoogleInterstitial
                    // repeats this equality check.
                    if (AppUtils.getInt(this, "progress_ad_count", 1) == AppUtils.getInt(this, "ad_counter_progress", 0)) {
                        loadGoogleInterstitial();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    /**
     * Runs before the caller moves on and either puts a Google interstitial on screen or continues
     * at once through callback.onFinish plus a fade transition. With no network, ads blocked or no
     * Google interstitial object held, it continues immediately.
     */
    public void processDirectAd(final Activity activity, final FinishCallback callback) {
        try {

            if (AppUtils.isNetworkAvailable(getActivityContext()) && !AppUtils.isAdsBlocked(activity)) {

                Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd00" + googleInterstitial);
                // showGoogleInterstitial only attaches the full-screen callback here. The ad is
                // shown further down, and in those branches that callback's dismissal or show
                // failure is what calls callback.onFinish.
                if (googleInterstitial != null) {
                    if (googleInterstitial != null) {
                        if (googleInterstitial != null) {
                            Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd11: googleInterstial is not null....");
                            showGoogleInterstitial(activity,callback);
                        } else {
                            Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd22: googleInterstial is null....");
                            loadGoogleInterstitial();
                        }
                    } else if (facebookInterstitial != null) {
                        Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd33: FaceboookInterstial is not null....");
                        processFacebookInterstitial(activity);
                    } else {
                        Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd444: FaceboookInterstial is null....");
                        loadFacebookInterstitial();
                    }

                    // When SHOW_INTERSTITIALRANDOM is true, no ad is shown from here and the
                    // caller continues at once.
                    if (!AppUtils.getBoolean(activity, PrefKeys.SHOW_INTERSTITIALRANDOM, false)) {
                        // True if either network reports a finished load; only the Google ad is
                        // shown in the branches below.
                        boolean adLoaded = false;
                        if (googleInterstitial != null) {
                            adLoaded = googleInterstitialLoaded;
                        }
                        if (facebookInterstitial != null) {
                            adLoaded = adLoaded || facebookInterstitial.isAdLoaded();
                        }
                        if (adLoaded) {
                            Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "counter: " + AppUtils.getInt(activity, "ad_counter_progress", 0));
                            Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "PROGRESS_AD_COUNT: " + AppUtils.getInt(activity, "progress_ad_count", 1));

                            // Shows only once ad_counter_progress has passed progress_ad_count.
                            // For example, 2 against 3 shows the ad, while 3 against 3 continues
                            // without one.
                            if (AppUtils.getInt(activity, "progress_ad_count", 1) < AppUtils.getInt(activity, "ad_counter_progress", 0)) {
                                // show_progress selects a please-wait dialog held for
                                // PROGRESS_DELAY ms before showing. Otherwise the ad is shown at
                                // once and both static fields are cleared so the spent object is
                                // not shown again.
                                if (AppUtils.getBoolean(activity, "show_progress", false)) {
                                    progressDialog = createProgressDialog();
                                    Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "shoolas: " + googleInterstitial);
                                    showProgressThenAd();
                                } else {
                                    Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "shoolas: " + googleInterstitial);
                                    googleInterstitial.show(getActivityContext());
                                    googleInterstitial = null;
                                    googleInterstitialLoaded = false;
                                }
                            } else {
                                callback.onFinish();
                                // Applied after onFinish so the caller's next screen or finish
                                // uses the fade pair instead of the default animation.
                                overridePendingTransition(com.smartmob.how.to.draw.mehndi.designs.R.anim.fadein, com.smartmob.how.to.draw.mehndi.designs.R.anim.fadeout);
                            }
                        } else {
                            // Nothing is ready, so a new load is started for a later screen and
                            // navigation goes ahead without waiting for it.
                            loadRandomInterstitial();
                            callback.onFinish();
                            overridePendingTransition(com.smartmob.how.to.draw.mehndi.designs.R.anim.fadein, com.smartmob.how.to.draw.mehndi.designs.R.anim.fadeout);

                        }
                    } else {
                            callback.onFinish();
                        overridePendingTransition(com.smartmob.how.to.draw.mehndi.designs.R.anim.fadein, com.smartmob.how.to.draw.mehndi.designs.R.anim.fadeout);

                    }
                } else {
                    callback.onFinish();
                    overridePendingTransition(com.smartmob.how.to.draw.mehndi.designs.R.anim.fadein, com.smartmob.how.to.draw.mehndi.designs.R.anim.fadeout);
                }
            } else {
                callback.onFinish();
                overridePendingTransition(com.smartmob.how.to.draw.mehndi.designs.R.anim.fadein, com.smartmob.how.to.draw.mehndi.designs.R.anim.fadeout);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Tears down the banner slot. It cancels all three runnables first so none re-adds a view
     * afterwards, then empties and hides the container, destroys the AdManager ad only when it is
     * enabled and ready, and destroys the AdMob banner. The Facebook banner is only detached here
     * and is destroyed in onDestroy.
     */
    public void releaseAds() {
        try {
            handler.removeCallbacks(retryBannerRunnable);
            handler.removeCallbacks(reloadBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            try {
                if (AdManager.isEnabled(getActivityContext()) && AdManager.isAdReady(getActivityContext())) {
                    AdManager.destroy(getActivityContext());
                }
                bannerLoaded = false;
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Acts only with a container and a loaded banner. Each such call increases the rotate count,
     * and when AppUtils.canShowRotateAd allows it, the method re-reads rotate_data and restarts
     * rotateRunnable from its hide step.
     */
    public void rotateAd() {
        try {
            Logger.debug(logTag, "rotateAd Call");
            if ((adContainer != null) && (bannerLoaded == true)) {
                Logger.debug(logTag, "rotateAd Call with add loaded");
                AppUtils.incrementRotateCount(getActivityContext());
                if (AppUtils.canShowRotateAd(getActivityContext())) {
                    setRotateEnabled(AppUtils.getBoolean(getActivityContext(), "rotate_data", false));
                    Logger.debug(logTag, "canShowRotateAd Now");
                    rotateHidden = false;
                    // Removing first drops any pending 3000 ms show step, so two rotation cycles
                    // never run interleaved.
                    handler.removeCallbacks(rotateRunnable);
                    handler.post(rotateRunnable);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void showMaterialProgress(boolean isProgressVisible) {
        try {
            if (isProgressVisible) {
                try {
                    // Built once and reused, so repeated show calls act on the same dialog.
                    if (materialProgressDialog == null) {
                        materialProgressDialog = new MaterialProgressDialog(getActivityContext());
                    }
                    // The stored value must be a string Color.parseColor accepts, such as #424242.
                    // Any other value throws IllegalArgumentException, which the catch below logs,
                    // and the dialog is then not shown.
                    String loaderColor = AppUtils.getString(getActivityContext(), "APP_COLOR_THEME", "#424242");
                    int colorValue = Color.parseColor(loaderColor);
                    materialProgressDialog.setLoaderColor(colorValue);
                    materialProgressDialog.show();
                } catch (Exception e) {
                    Logger.logError(getActivityContext(), logTag, e);
                }
            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.logError(getActivityContext(), logTag, e);
                }
            }
        } catch (Exception e) {
            Logger.logError(getActivityContext(), logTag, e);
        }
    }

    /************* ADMOB START *****************/

    public void initBannerAd(int id) {
        // rotateEnabled is refreshed on every call, but the lookup by id runs only while
        // adContainer is null, so a later call with a different id keeps the first container.
        setRotateEnabled(AppUtils.getBoolean(getActivityContext(), "rotate_data", false));
        if (adContainer == null) {
            adContainer = findViewById(id);
            try {
                // Uses a software layer on API 21 or when the model name contains nexus. If
                // findViewById found nothing, setLayerType throws and the catch only logs it.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || android.os.Build.MODEL.toLowerCase().contains("nexus")) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        try {
            if (AppUtils.isAdsEnabled(getActivityContext())) {
                if (AppUtils.isAdFree(getActivityContext()) || AppUtils.isAdsBlocked(getActivityContext()) || !AppUtils.isNetworkAvailable(getActivityContext())) {
                    releaseAds();
                } else {
                    // Removing the pending attempt before re-posting means repeated calls, such as
                    // one from each onResume, leave only one load scheduled.
                    handler.removeCallbacks(retryBannerRunnable);
                    handler.postDelayed(retryBannerRunnable, 1);
                }
            } else {
                releaseAds();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Replaces the listener on an existing Facebook interstitial and does not load or show it. On
     * display the callbacks dismiss the progress dialog. On error they mark pendingGoogleShow and
     * clear googleInterstitialLoaded when a loaded Google ad is held; otherwise they request a new
     * Google ad only when facebook_ad_ratio is exactly 100.
     */
    public final void processFacebookInterstitial(final Activity activity) {
        if (facebookInterstitial != null) {
            // setAdListener replaces the listener set in loadFacebookInterstitial, so that
            // method's error fallback no longer applies after this call.
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (pendingFacebookShow) {
                        pendingFacebookShow = false;
                    }
                }
                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    AppUtils.handleAdDismissed(activity);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    Log.e(logTag, "FacebookInterstial processdir onError: ");

                    if (googleInterstitial != null && googleInterstitialLoaded == true) {
                        pendingGoogleShow = true;
                        Log.e(logTag, "onError: ----Facebook error show google GoogleInt show: ");
                        googleInterstitialLoaded = false;
                    } else {
                        // Only exactly 100 triggers the Google request; for example, 99 leaves
                        // nothing loading.
                        if (AppUtils.getInt(getActivityContext(), "facebook_ad_ratio", 0) == 100) {
                            loadGoogleInterstitial();
                        }
                    }
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Logger.debug(logTag, "ProcessDir fb");
                }
            });

        }
    }


    /*** Show Google Interstitial ***/
    public final void showGoogleInterstitial(final Activity activity, FinishCallback callback) {
        // Attaches a FullScreenContentCallback to a held, fully loaded Google interstitial and
        // does not call show. With no ad, or a load still pending, the call does nothing.
        Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00sdsds " + googleInterstitial);

        if (googleInterstitial != null && googleInterstitialLoaded) {

            googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00onAdDismissedFullScreenContent " + googleInterstitial);
                    // After dismissal the static ad is dropped. With a non-null callback the
                    // caller then continues and a fresh load is requested; with a null callback no
                    // reload is started here.
                    AppUtils.handleAdDismissed(activity);
                    googleInterstitial = null;
                    if (callback != null) {
                        Log.e("DataHEre", "here");
                        callback.onFinish();
                        loadGoogleInterstitial();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00onAdFailedToShowFullScreenContent " + googleInterstitial);
                    // On a show failure the ad is dropped and the caller continues as it would
                    // after a dismissal.
                    googleInterstitial = null;
                    Log.e("DataHEre", "here");
                    callback.onFinish();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00ononAdShowedFullScreenContent " + googleInterstitial);

                    // Cleared as soon as the ad appears, because an interstitial object is shown
                    // only once.
                    googleInterstitial = null;
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (pendingGoogleShow) {
                        pendingGoogleShow = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });

        }
    }

    public void loadFacebookInterstitial() {
        try {


            // An already loaded Facebook interstitial is kept; otherwise a new object replaces the
            // field, and the old one is destroyed.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                return;
            }
            if (facebookInterstitial != null) facebookInterstitial.destroy();

            // The placement id is read from preferences under FBAD_INTERSTITIAL_KEY, with the
            // AdDefaults value as fallback.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this,
                    AppUtils.getString(getActivityContext(),
                            PrefKeys.FBAD_INTERSTITIAL_KEY, AdDefaults.FBAD_INTERSTITIAL_VALUE));

            facebookInterstitial.loadAd();

            // On load failure fall back to the Google interstitial
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // loadGoogleInterstitial still applies its own ad-free, held-ad and counter
                    // checks, so this fallback may request nothing.
                    loadGoogleInterstitial();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {


                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void loadRandomInterstitial() {
        // AppUtils.getRandomAdType picks the network: 2 selects Facebook, while 1 and any other
        // value select Google.
        int adType = AppUtils.getRandomAdType(getApplicationContext());
        Logger.debug(logTag, "*** getRandomAd **" + adType);
        if (adType == 1) {
            loadGoogleInterstitial();
        } else if (adType == 2) {
            loadFacebookInterstitial();
        } else {
            loadGoogleInterstitial();
        }
    }

    /*** Load Google Interstitial ***/
    public void loadGoogleInterstitial() {
        try {

            Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 " + googleInterstitial);
            Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 " + googleInterstitialLoaded);
            // Requests only when the user is not ad-free or blocked, no Google interstitial is
            // held, and the two counters are equal. For example, 4 and 4 loads and 4 and 5 does
            // nothing; with neither value stored, the defaults 1 and 0 never match.
            if (!(AppUtils.isAdFree(getActivityContext()) || AppUtils.isAdsBlocked(getActivityContext())) && googleInterstitial == null && (AppUtils.getInt(this, "progress_ad_count", 1) == AppUtils.getInt(this, "ad_counter_progress", 0))) {
                Logger.debug(logTag, "TAGGrlprocessAd6: not loaded00 loaddddd.....---...,,,, " + googleInterstitial);
                AdRequest adRequest = new AdRequest.Builder().build();
                AppUtils.trackInterstitialRequest(getActivityContext());
                // The ad unit id comes from preferences under ADMOB_INTERSTITIAL_ID_KEY, with the
                // AdDefaults value as fallback; the result arrives asynchronously in the callback
                // below.
                InterstitialAd.load(LocalBaseActivity.this, AppUtils.getString(getActivityContext(), PrefKeys.ADMOB_INTERSTITIAL_ID_KEY, AdDefaults.ADMOB_INTERSTITIAL_ID_VALUE), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // Stored in the static field so a later screen's processDirectAd
                                // or showProgressThenAd can show it.
                                googleInterstitial = interstitialAd;
                                Logger.debug(logTag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 loaddddd.....---...,,,, 11" + googleInterstitial);
                                googleInterstitialLoaded = true;
                                Log.i(logTag, "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d(logTag, loadAdError.toString());
                                googleInterstitial = null;
                                googleInterstitialLoaded = false;
                                Log.e(logTag, "LoadGoogleInterstital: fail to load ");
                                // On failure no new request is issued here. If a loaded Facebook
                                // interstitial is on hand it is shown instead, and
                                // pendingFacebookShow marks it. Otherwise Facebook is requested
                                // only when google_ad_ratio is exactly 100.
                                if (!googleInterstitialLoaded) {
                                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                        pendingFacebookShow = true;
                                        facebookInterstitial.show();
                                    } else {
                                        if (AppUtils.getInt(getActivityContext(), "google_ad_ratio", 0) == 100) {
                                            loadFacebookInterstitial();
                                        }
                                    }

                                } else {
                                    googleInterstitial.show(getActivityContext());
                                    googleInterstitial = null;
                                    googleInterstitialLoaded = false;
                                }


                            }
                        });

                // Runs right after the asynchronous load starts, with a null callback, so it
                // attaches a callback only if an ad is already held and loaded at that moment.
                showGoogleInterstitial(getActivityContext(),null);

            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Requires createProgressDialog to have run, because it calls progressDialog.show directly. It
     * waits PROGRESS_DELAY ms (1000 if unset), then shows the ad if it is still held and loaded,
     * or otherwise starts a new load. The dialog is dismissed by onAdShowedFullScreenContent or by
     * onPause.
     */
    public void showProgressThenAd() {
        try {
            if (googleInterstitial != null) {
                progressDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (googleInterstitial != null && googleInterstitialLoaded == true) {
                            googleInterstitial.show(getActivityContext());
                            googleInterstitial = null;
                            googleInterstitialLoaded = false;
                        } else {
                            loadGoogleInterstitial();
                        }
                    }
                }, AppUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Needs both write and read granted. Because && binds tighter than ||, below API 23 the result
     * is true without checking either permission.
     */
    public boolean hasStoragePermission() {
        // Runtime permissions are only checked from Android 6.0 (API 23) on
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks only READ_MEDIA_IMAGES, the image read permission introduced in API 33.
     */
    public boolean hasMediaImagePermission() {
        Logger.debug(logTag, "checkPermission__0022");
        return ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Counts an ad opportunity, which may start a load, may trigger a banner rotation, then
     * finishes the activity without calling super. Any interstitial loaded stays in the static
     * field for the next screen.
     */
    @Override
    public void onBackPressed() {
        maybeLoadInterstitial();
        rotateAd();
        getActivityContext().finish();
    }

    /**
     * Queued runnables are cancelled before the views are destroyed so none runs against a
     * destroyed banner. The Facebook interstitial is destroyed, but the static Google interstitial
     * is kept for other screens.
     */
    @Override
    public void onDestroy() {
        try {
            handler.removeCallbacks(retryBannerRunnable);
            handler.removeCallbacks(reloadBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
            Log.e(logTag, "Desttoy");
            if (googleBannerView != null) {
                googleBannerView.destroy();
                googleBannerView = null;
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (facebookInterstitial != null)
            facebookInterstitial.destroy();
        super.onDestroy();
    }

    /**
     * Dismisses the progress dialog so it does not outlive the window, then pauses the AdManager
     * ad and the AdMob banner before super.onPause.
     */
    @Override
    public void onPause() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (AdManager.isEnabled(getActivityContext()) && AdManager.isAdReady(getActivityContext())) {
                AdManager.pause(getActivityContext());
            }
            if (googleBannerView != null) {
                googleBannerView.pause();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // initBannerAd runs here only when AdManager is enabled and already ready, using the fixed
        // adLayout id; it re-posts retryBannerRunnable so the slot reloads when the user returns
        // to the screen.
        super.onResume();
        Logger.debug(logTag, "LocalBaseActivity :: onResume");
        Log.e(logTag, "0");
        try {
            if (AdManager.isEnabled(getActivityContext()) && AdManager.isAdReady(getActivityContext())) {
                AdManager.resume(getActivityContext());
                Log.e(logTag, "1");
                initBannerAd(com.smartmob.how.to.draw.mehndi.designs.R.id.adLayout);
            }
            if (googleBannerView != null) {
                Log.e(logTag, "2");
                googleBannerView.resume();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels pending banner work, then empties the container unless reload_ad_view is set.
     * isScreenTransition chooses GONE, which frees the layout space, while false chooses
     * INVISIBLE, which keeps the space so surrounding views do not shift.
     */
    public void clearBannerView(boolean isScreenTransition) {
        try {
            handler.removeCallbacks(retryBannerRunnable);
            handler.removeCallbacks(reloadBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
        } catch (Exception e) {
            Logger.logException(e);
        }
        try {
            if (!AppUtils.getBoolean(getActivityContext(), "reload_ad_view", false)) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    if (isScreenTransition) {
                        if (adContainer.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainer.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns this activity. Calls inside anonymous listeners use it so they reach the activity
     * rather than the listener object.
     */
    public FragmentActivity getActivityContext() {
        return LocalBaseActivity.this;
    }

    /**
     * Fetches the shared loader through AppUtils and resumes it; any exception, including one from
     * a null loader, is only logged.
     */
    public void initImageLoader() {
        try {
            imageLoader = AppUtils.getImageLoader(getActivityContext());
            imageLoader.resume();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Dismisses a dialog still showing before replacing the field, so the old one does not stay on
     * screen unreferenced. With rotate_data true the user cannot cancel the new dialog.
     */
    public ProgressDialog createProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(AppUtils.getDialogContext(getActivityContext()));
        progressDialog.setMessage(getString(com.smartmob.how.to.draw.mehndi.designs.R.string.please_wait));
        progressDialog.setTitle("");
        progressDialog.setIndeterminate(true);
        if (AppUtils.getBoolean(getActivityContext(), "rotate_data", false)) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /**
     * Does nothing offline. With reload_ad_view set it builds an SDK banner through loadBannerAd.
     * Otherwise it shows AdManager's view if ready, marks the slot loaded and starts rotation
     * after 3000 ms, or hides the slot, asks AdManager to load, and polls again 1 ms later.
     */
    public void loadBannerIfAllowed() {
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            // Removed first so at most one poll is pending at a time.
            handler.removeCallbacks(reloadBannerRunnable);
            if (AppUtils.getBoolean(getActivityContext(), "reload_ad_view", false)) {
                loadBannerAd();
            } else {
                if (AdManager.isAdReady(getActivityContext())) {
                    loadBannerAd();
                    bannerLoaded = true;
                    handler.removeCallbacks(rotateRunnable);
                    handler.postDelayed(rotateRunnable, 3000);
                } else {
                    bannerLoaded = false;
                    if (adContainer != null) {
                        if (adContainer.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                    AdManager.loadAd(getActivityContext());
                    handler.postDelayed(reloadBannerRunnable, 1);
                }
            }
        }
    }

    /**
     * Returns early without a container. In SDK mode only a held AdMob banner with bannerLoaded
     * counts as already loaded; otherwise a network is picked at random with retryFlag true, which
     * allows one cross-network fallback. Otherwise AdManager's view is moved into the container.
     */
    public void loadBannerAd() {
        Logger.debug(logTag, "loadBannerAd ||");
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (adContainer == null) return;
            try {
                if (AppUtils.getBoolean(getActivityContext(), "reload_ad_view", false)) {

                    if (googleBannerView != null && bannerLoaded) {
                        // Banner already loaded
                    } else {
                        Logger.debug(logTag, "loadBannerAd  IN ||");

                        int adType = AppUtils.getRandomAdType(getApplicationContext());
                        Logger.debug(logTag, "*** getRandomAd **" + adType);

                        if (adType == 1) {
                            // GOOGLE BANNER
                            loadGoogleBanner(true);

                        } else if (adType == 2) {
                            // FACEBOOK BANNER
                            loadFacebookBanner(true);

                        } else {
                            loadGoogleBanner(true);
                        }
                    }

                } else {
                    Logger.debug(logTag, "AddUtils.getAdView Call");
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    // addView throws IllegalStateException if the returned view still has another
                    // parent, and the catch below would only log it.
                    adContainer.addView(AdManager.getAdView(getActivityContext()));
                }

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * setRetryFlag true marks a first attempt, so on error the listener falls back once to AdMob.
     * It also picks the phone size: BANNER_320_50 on a first attempt and BANNER_HEIGHT_50 on a
     * fallback, with tablets getting BANNER_HEIGHT_90 either way.
     */
    public void loadFacebookBanner(boolean setRetryFlag) {
        try {
            Logger.debug(logTag, "loadFacebookBannerAdd Call ||");
            bannerLoaded = false;
            retryFlag = setRetryFlag;

            if (adContainer == null) {
                adContainer = findViewById(com.smartmob.how.to.draw.mehndi.designs.R.id.adLayout);
                try {
                    boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");
                    boolean lollipop = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP);
                    if (lollipop || isNexus) {
                        adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            // A missing is_tablet resource throws NotFoundException, the only type the outer catch
            // handles; any other exception reaches the caller.
            boolean isTablet = getResources().getBoolean(com.smartmob.how.to.draw.mehndi.designs.R.bool.is_tablet);

            Logger.debug("LocalBaseActivity", "isRetry:|| " + setRetryFlag);

            // The old view is destroyed before the field is replaced, and removeAllViews below
            // detaches it from the container.
            if (facebookBannerView != null) facebookBannerView.destroy();
            if (setRetryFlag) {
                facebookBannerView = new com.facebook.ads.AdView(
                        getActivityContext(),
                        AppUtils.getString(getActivityContext(), PrefKeys.FBAD_BANNER_KEY, AdDefaults.FBAD_BANNER_VALUE),
                        isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_320_50);
            } else {
                facebookBannerView = new com.facebook.ads.AdView(
                        getActivityContext(),
                        AppUtils.getString(getActivityContext(), PrefKeys.FBAD_BANNER_KEY, AdDefaults.FBAD_BANNER_VALUE),
                        isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            }

            // IMPORTANT: ONLY FACEBOOK LISTENER
            facebookBannerView.setAdListener(facebookBannerListener);

            // The view is added right after loadAd, so the slot becomes visible before the ad
            // arrives.
            facebookBannerView.loadAd();

            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(facebookBannerView);
                if (adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

        } catch (android.content.res.Resources.NotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Same steps as loadFacebookBanner but for AdMob, always at the standard BANNER size; it has
     * no catch, so a failure reaches the caller.
     */
    public final void loadGoogleBanner(boolean setRetryFlag) {
        Logger.debug(logTag, "loadGoogleBannerAdd Call||33");
        bannerLoaded = false;
        retryFlag = setRetryFlag;

        if (adContainer == null) {
            adContainer = findViewById(com.smartmob.how.to.draw.mehndi.designs.R.id.adLayout);
            try {
                boolean lollipop = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP);
                boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");
                if (lollipop || isNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        if (googleBannerView != null) googleBannerView.destroy();
        googleBannerView = new com.google.android.gms.ads.AdView(getActivityContext());
        googleBannerView.setAdUnitId(AppUtils.getString(getActivityContext(), PrefKeys.ADMOB_BANNER_ID_KEY, AdDefaults.ADMOB_BANNER_ID_VALUE));
        googleBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        // bannerLoaded was reset above and the view was just created, so this always issues the
        // request.
        if (!(googleBannerView != null && bannerLoaded)) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            AppUtils.trackBannerRequest(getActivityContext());
            googleBannerView.loadAd(adRequest);
        }

        // Every AdMob banner shares googleBannerListener, whose retry decision reads the retryFlag
        // set above.
        googleBannerView.setAdListener(googleBannerListener);


        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(googleBannerView);
            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * When a rationale should be shown for write, or else for read, only that one permission is
     * requested. Otherwise the first call ever requests both and stores firstTimePermission as
     * false, and later calls show DialogHelper's dialog instead. For example, after a denial with
     * don't-ask-again both rationale checks return false and isFirstTime is false, so the dialog
     * appears.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int requestId) {
        boolean isFirstTime = AppUtils.getBoolean(getActivityContext(), "firstTimePermission", true);

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestId);
        } else {
            if (isFirstTime) {
                AppUtils.putBoolean(getActivityContext(), "firstTimePermission", false);
                ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestId);
            } else {
                dialogHelper.showPermissionDialog(getActivityContext());
            }
        }
    }

    public void requestMediaPermission(int requestId) {
        // Asks directly, with no rationale or first-time check; the outcome is delivered to
        // onRequestPermissionsResult with requestId.
        ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.READ_MEDIA_IMAGES}, requestId);
    }

    /**
     * Continuation for processDirectAd, run when navigation may proceed: either at once or after
     * the interstitial is dismissed or fails to show.
     */
    public interface FinishCallback {
        void onFinish();
    }

}
