/*
 * Runs the splash screen. Each start asks the User Messaging Platform for consent and shows the
 * consent form while one is required, then writes default settings and posts a navigation
 * runnable. The runnable posts the app's request parameters to the app-data endpoint when a
 * network is available, and otherwise opens StartActivity. The response callback copies ad unit
 * ids, ad ratios, position counters and update flags into preferences and static AppActions
 * fields. It then requests an app-open ad, shows a no-service dialog, or sets pendingNavigation so
 * that onFinish opens StartActivity, and this activity finishes itself whenever it opens
 * StartActivity.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.objects.ResponceData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.smartmob.how.to.draw.mehndi.designs.R;
import com.pelvavex.photosuit.ads.AppOpenAdManager;
import com.pelvavex.photosuit.api.ApiEndpoints;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.pelvavex.photosuit.util.AdManager;
import com.pelvavex.photosuit.util.AppActions;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;
import java.util.Date;

import cz.msebera.android.httpclient.Header;

/**
 * handler, logTag, dialogHelper and getActivityContext come from LocalBaseActivity. The consent
 * callbacks, navigateRunnable and AppDataCallback share state only through the fields below and
 * through stored preferences.
 */
public class SplashActivty2 extends LocalBaseActivity {
    public AppOpenAdManager appOpenAdManager;
    public LottieAnimationView animationView;

    /**
     * Written only by AppDataCallback.onSuccess and read only by its onFinish. It is never set
     * back to false, so once true it stays true for the life of this activity.
     */
    public boolean pendingNavigation = false;
    public TextView dataText, secondaryDataText;

    /**
     * Both consent fields live on the activity because the asynchronous listeners read them after
     * the calls that filled them have returned. loadConsentForm also re-reads consentInfo's status
     * on each pass.
     */
    public ConsentInformation consentInfo;
    public ConsentForm consentForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activty2);
        dataText = findViewById(R.id.tv_showdata);
        secondaryDataText = findViewById(R.id.tv_showdata2);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Lock to portrait on versions before Android 8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Kept for the response callback, which passes it this activity, animationView and
        // secondaryDataText when it requests an app-open ad.
        appOpenAdManager = new AppOpenAdManager();

        animationView = findViewById(R.id.lv_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("TAG", "UpdateAppData Call55:");
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart; the screen finishes once it opens StartActivity, so nothing
        // returns to it.
        requestConsentInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called from every consent outcome, success or failure, and runs again whenever onStart
     * repeats. It marks appopen as yes, writes defaults, and posts navigateRunnable after 1 ms.
     * removeCallbacks first drops any post of the same runnable that has not run yet, so at most
     * one is pending. Each branch below on LAST_META_DATE does this same work, whether the value
     * is empty, today's date or an older date.
     */
    public final void scheduleSplashNavigation() {
        AppUtils.putString(getActivityContext(), "appopen", "yes");

        // LAST_META_DATE is written by onSuccess as today's date in dd-MM-yyyy form, and is
        // compared here as text with today's date in the same form.
        if (AppUtils.getString(SplashActivty2.this, "LAST_META_DATE", "").equals("")) {
            initDefaultSettings();
            handler.removeCallbacks(navigateRunnable);
            handler.postDelayed(navigateRunnable, 1);
        } else {
            if (AppUtils.getString(SplashActivty2.this, "LAST_META_DATE", "").equals(AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"))) {
                initDefaultSettings();
                handler.removeCallbacks(navigateRunnable);
                handler.postDelayed(navigateRunnable, 1);
            } else {
                initDefaultSettings();
                handler.removeCallbacks(navigateRunnable);
                handler.postDelayed(navigateRunnable, 1);
            }
        }

    }

    /**
     * Runs on every onStart. Whichever listener fires, control passes to either loadConsentForm or
     * scheduleSplashNavigation.
     */
    public final void requestConsentInfo() {
        // These debug settings are built only to log whether this device counts as a test device.
        // They are not added to params below, so the debug geography does not change the real
        // request.
        Logger.debug("TAG", "" + new ConsentDebugSettings.Builder(this)

                .setDebugGeography(2).addTestDeviceHashedId("E78B29ED284CBDA8CC32885DEB2DB9B0")

                .build().isTestDevice());


        // setTagForUnderAgeOfConsent(false) tells the platform not to treat the user as under the
        // age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Stored in the field so loadConsentForm and its dismissal listener can read the current
        // status later.
        consentInfo = UserMessagingPlatform.getConsentInformation(this);

        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Logger.debug("TAG", "onConsentInfoUpdateSuccess00");
                        Logger.debug("TAG", "onConsentInfoUpdateSuccess0011_____" + consentInfo.isConsentFormAvailable());
                        Logger.debug("TAG", "onConsentInfoUpdateSuccess005555______" + consentInfo.getConsentStatus());

                        // Status 1 or 3 navigates at once. Otherwise the form loads if isConsentFormAvailable() is
                        // true, and navigation is scheduled if it is false. The failure callback
                        // schedules navigation as well.
                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            Logger.debug("TAG", "onConsentInfoUpdateSuccess_MY_11");
                            scheduleSplashNavigation();
                        } else {
                            if (consentInfo.isConsentFormAvailable()) {
                                Logger.debug("TAG", "onConsentInfoUpdateSuccess_MY_22");
                                loadConsentForm();
                            } else {
                                Logger.debug("TAG", "onConsentInfoUpdateSuccess_MY_33");
                                scheduleSplashNavigation();
                            }
                        }
                    }
                }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                        Logger.debug("TAG", "onConsentInfoUpdateSuccess22");
                        scheduleSplashNavigation();
                    }

                });

    }

    /**
     * The form is shown only while consentInfo.getConsentStatus() is 2. After it closes, status 3 proceeds and
     * any other status loads the form again, so the loop ends only at 3. A load failure schedules
     * navigation.
     */
    public final void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {

                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm cf) {
                        // Overwritten on each pass of the reload loop, so show() below always uses
                        // the form from the latest load.
                        SplashActivty2.this.consentForm = cf;

                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    SplashActivty2.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {

                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {

                                            if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                scheduleSplashNavigation();
                                            } else {
                                                loadConsentForm();
                                            }

                                        }

                                    });

                        }

                    }

                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        scheduleSplashNavigation();
                    }

                });

    }

    /**
     * Posted by scheduleSplashNavigation on the activity's handler. With a network it starts the
     * fetch and leaves the move to StartActivity to the response callback. Without one it opens
     * StartActivity at once, so a device that is offline at launch skips the fetch and keeps the
     * defaults just written.
     */
    public Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(SplashActivty2.this)) {
                fetchAppData();
                Logger.debug("TAG", "UpdateAppData Call66:");
            } else {
                openStartActivity();
            }
        }
    };

    /**
     * Posts the request parameters to the app-data URL, both taken from ApiEndpoints, and routes
     * the reply to AppDataCallback. Any exception while building or sending the request is caught
     * and logged.
     */
    public void fetchAppData() {
        if (AppUtils.isNetworkAvailable(SplashActivty2.this)) {
            try {
                RequestParams requestParams = ApiEndpoints.getRequestParams(getActivityContext());
                AsyncHttpClient client = new AsyncHttpClient();
                // The timeout is in milliseconds, so 60000 is 60 seconds.
                client.setTimeout(60000);

                client.setEnableRedirects(true);
                // The user agent is read from preferences under User_Agent at each fetch.
                String userAgentStr = AppUtils.getString(getActivityContext(), "User_Agent", "");
                client.setUserAgent(userAgentStr);

                client.post(getActivityContext(), ApiEndpoints.getAppDataUrl(getActivityContext()),
                        requestParams, new AppDataCallback());

            } catch (Exception e) {
                Logger.logException(e);
            }
        } else
            openStartActivity();
    }

    /**
     * AsyncHttpResponseHandler calls onStart, then onSuccess or onFailure, then onFinish. A
     * pendingNavigation set in onSuccess is therefore acted on in onFinish of the same request.
     */
    public class AppDataCallback extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * The date is saved before parsing, so it is recorded even when the body is empty or
         * parsing fails. This method never opens StartActivity itself. That happens in onFinish,
         * and only if pendingNavigation is set: here unless an app-open ad was tried or status 3
         * came.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                AppUtils.putString(getApplicationContext(), "LAST_META_DATE", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                // A null response array throws here, and the catch turns that into
                // pendingNavigation.
                String data = new String(response, "UTF-8");
                if (data.length() > 0) {
                    Log.e(logTag, "UpdateAppData response:" + data);

                    // notification_generate_count is reset on every non-empty body, before the
                    // status code is known.
                    AppUtils.putInt(getActivityContext(), "notification_generate_count", 0);


                    Type responsetype = new TypeToken<ResponceData>() {
                    }.getType();
                    // JSON that does not fit ResponceData throws here and, through the catch,
                    // still leads to StartActivity. A body of null parses to a null rdata and
                    // takes the last else below.
                    final ResponceData rdata = new Gson().fromJson(data, responsetype);
                    // Only statuscode 1 or 2 applies settings. Code 3 sets AD_BANNER_AFTER_APK and
                    // shows the no-service dialog. Any other code, or a null parse result, leaves
                    // stored settings unchanged and goes on.
                    if (rdata != null && (rdata.statuscode == 1 || rdata.statuscode == 2)) {

                        // The raw text is kept under updateappdata only for status codes 1 and 2.
                        AppUtils.putString(getActivityContext(), "updateappdata", data);

                        AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, false);
                        // A disabled_ad of 1 stores true, and any other value, 0 included, stores
                        // false.
                        if (rdata.disabled_ad == 1) {
                            AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, true);
                        } else {
                            AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, false);
                        }

                        // With meta_values null, only the raw data and ad flags are stored. No ad
                        // is shown and pendingNavigation is set.
                        if (rdata.meta_values != null) {
                            Log.e(logTag, "UpdateAppData responsesdsdsdsdsdsdd:" + data);

                            // Each ad id below is copied to preferences and to its AppActions
                            // field only when it is present and not empty, and most also ignore
                            // whitespace-only values. A skipped id leaves the earlier stored value
                            // in both places.
                            if (rdata.meta_values.admob_ad_id.appOpen != null && !TextUtils.isEmpty(rdata.meta_values.admob_ad_id.appOpen.trim())) {
                                AppUtils.putString(SplashActivty2.this, AppConstants.KEY_APP_OPEN_ID, rdata.meta_values.admob_ad_id.appOpen);
                                AppActions.appOpenId = rdata.meta_values.admob_ad_id.appOpen;

                            }

                            // If ads or the service are disabled, no app-open ad is requested, and
                            // onFinish() opens StartActivity instead. If the network is down at
                            // this point, neither happens.
                            if (AppUtils.isAdDisabled(getActivityContext()) || AppUtils.isServiceDisabled(getActivityContext())) {

                                pendingNavigation = true;
                            } else {
                                if (AppUtils.isNetworkAvailable(SplashActivty2.this)) {
                                    Log.e("TAG", "onStartspl: ");
                                    appOpenAdManager.showAppOpenAd(SplashActivty2.this, animationView, secondaryDataText);
                                }
                            }

                            if (rdata.meta_values.admob_ad_id.interstitial != null && !rdata.meta_values.admob_ad_id.interstitial.equals("")) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_INTERSTITIAL_ID, rdata.meta_values.admob_ad_id.interstitial);
                                AppActions.interstitialId = rdata.meta_values.admob_ad_id.interstitial;
                            }

                            if (rdata.meta_values.admob_ad_id.banner != null && !TextUtils.isEmpty(rdata.meta_values.admob_ad_id.banner.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_BANNER_ID, rdata.meta_values.admob_ad_id.banner);
                                AppActions.bannerId = rdata.meta_values.admob_ad_id.banner;
                            }

                            if (rdata.meta_values.fb_ad_id.banner != null && !TextUtils.isEmpty(rdata.meta_values.fb_ad_id.banner.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_BANNER_ID, rdata.meta_values.fb_ad_id.banner);
                                AppActions.fbBannerId = rdata.meta_values.fb_ad_id.banner;
                            }

                            if (rdata.meta_values.fb_ad_id.interstitial != null && !TextUtils.isEmpty(rdata.meta_values.fb_ad_id.interstitial.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_INTERSTITIAL_ID, rdata.meta_values.fb_ad_id.interstitial);
                                AppActions.fbInterstitialId = rdata.meta_values.fb_ad_id.interstitial;
                            }

                            if (rdata.meta_values.fb_ad_id.nativefb != null && !TextUtils.isEmpty(rdata.meta_values.fb_ad_id.nativefb.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_NATIVE_ID, rdata.meta_values.fb_ad_id.nativefb);
                                AppActions.fbNativeId = rdata.meta_values.fb_ad_id.nativefb;
                            }

                            AppUtils.putInt(getActivityContext(), "google_ad_ratio", rdata.meta_values.ad_ratio.google_ad_ratio);
                            AppUtils.putInt(getActivityContext(), "facebook_ad_ratio", rdata.meta_values.ad_ratio.facebook_ad_ratio);

                            // If either Facebook id in AppActions is still empty and the server
                            // asked for 100 percent Facebook, the split is forced to 100 Google
                            // and 0 Facebook. For example, a server split of 0/100 with no
                            // Facebook banner id is stored as 100/0, while 30/70 is stored as sent
                            // even without Facebook ids.
                            if ((AppActions.fbBannerId.equals("") || AppActions.fbInterstitialId.equals(""))) {
                                if (rdata.meta_values.ad_ratio.facebook_ad_ratio == 100) {
                                    AppUtils.putInt(getActivityContext(), "google_ad_ratio", 100);
                                    AppUtils.putInt(getActivityContext(), "facebook_ad_ratio", 0);
                                }
                            }

                            // These replace the defaults from initDefaultSettings with the server
                            // values exactly as sent. A server value of 0 stores 0 for both,
                            // replacing PROGRESS_DELAY 1000 and rate_us_count 5.
                            AppUtils.putInt(getActivityContext(), "rate_us_count", rdata.meta_values.rate_us_count);
                            AppUtils.putInt(getActivityContext(), "PROGRESS_DELAY", rdata.meta_values.progress_delay);

                            // The meaning is inverted: a rotate_data of 1 stores false, and any
                            // other value stores true.
                            if (rdata.meta_values.rotate_data == 1) {
                                AppUtils.putBoolean(getActivityContext(), "rotate_data", false);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "rotate_data", true);
                            }

                            if (rdata.meta_values.show_progress == 1) {
                                AppUtils.putBoolean(getActivityContext(), "show_progress", true);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "show_progress", false);
                            }

                            // Any value but 1 stores false and also calls AdManager.clearAdViews.
                            if (rdata.meta_values.reload_ad_view == 1) {
                                AppUtils.putBoolean(getActivityContext(), "reload_ad_view", true);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "reload_ad_view", false);
                                AdManager.clearAdViews(getActivityContext());
                            }


                            // Only 0 hides more apps; any other value, 2 included, stores
                            // moreeapp_show true.
                            if (rdata.meta_values.visible_more_apps == 0) {
                                AppUtils.putBoolean(SplashActivty2.this, "moreeapp_show", false);
                            } else {
                                AppUtils.putBoolean(SplashActivty2.this, "moreeapp_show", true);
                            }

                            // progress_ad_count is reset to the interstitial position on every
                            // fetch. For example, "4" stores 4 in both keys, and an empty value
                            // stores 7. Integer.parseInt throws on non-numeric text, which jumps
                            // to the catch, so later settings keep their old values and the
                            // screen goes on.
                            if (rdata.meta_values.interstitial_position != null && rdata.meta_values.interstitial_position.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "interstitial_position", Integer.parseInt(rdata.meta_values.interstitial_position));
                                int interstitial_position = AppUtils.getInt(SplashActivty2.this, "interstitial_position", 7);
                                AppUtils.putInt(SplashActivty2.this, "progress_ad_count", interstitial_position);

                            } else {
                                AppUtils.putInt(getActivityContext(), "interstitial_position", 7);
                                int interstitial_position = AppUtils.getInt(SplashActivty2.this, "interstitial_position", 7);
                                AppUtils.putInt(SplashActivty2.this, "progress_ad_count", interstitial_position);
                            }

                            // direct_position, rotate_position and show_ad_after_days follow the
                            // pattern above. A non-empty value is parsed, and a null or empty one
                            // stores 5, 3 and 0 in turn. Unlike interstitial_position, none of
                            // them resets a counter.
                            if (rdata.meta_values.direct_position != null && rdata.meta_values.direct_position.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "direct_position", Integer.parseInt(rdata.meta_values.direct_position));
                            } else {
                                AppUtils.putInt(getActivityContext(), "direct_position", 5);
                            }

                            if (rdata.meta_values.rotate_position != null && rdata.meta_values.rotate_position.length() > 0) {

                                AppUtils.putInt(getActivityContext(), "rotate_position", Integer.parseInt(rdata.meta_values.rotate_position));
                            } else {
                                AppUtils.putInt(getActivityContext(), "rotate_position", 3);
                            }

                            if (rdata.meta_values.show_ad_after_days != null && rdata.meta_values.show_ad_after_days.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "show_ad_after_days", Integer.parseInt(rdata.meta_values.show_ad_after_days));
                            } else {
                                AppUtils.putInt(getActivityContext(), "show_ad_after_days", 0);
                            }

                            // Both are stored for every response that reaches here, whatever the
                            // version check below decides.
                            AppUtils.putInt(getActivityContext(), "update_app", rdata.meta_values.update_app);
                            AppUtils.putString(getActivityContext(), "update_url", rdata.meta_values.update_url);

                            // The update dialog flag is only set for update_app == 0 when a newer version exists
                            if (!((rdata.meta_values.update_app == 1 || rdata.meta_values.update_app == 2) && rdata.meta_values.current_version_code > AppUtils.getVersionCode(getActivityContext()))) {
                                // Worked example with an installed version code of 10: update_app
                                // 0 with current_version_code 12 sets isshowupdateDialog;
                                // update_app 1 or 2 with 12 skips the block; update_app 0 with 10
                                // sets nothing. This code only ever sets the flag to true and
                                // never clears it.
                                if (rdata.meta_values.update_app == 0 && rdata.meta_values.current_version_code > AppUtils.getVersionCode(SplashActivty2.this)) {
                                    AppUtils.putBoolean(SplashActivty2.this, "isshowupdateDialog", true);
                                }
                            }
                        } else {
                            pendingNavigation = true;
                        }
                    } else if (rdata != null && rdata.statuscode == 3) {
                        AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, true);
                        dialogHelper.showMessageDialog(getActivityContext(), getString(R.string.no_service_available), false, true);
                    } else {
                        pendingNavigation = true;
                    }

                } else {
                    // An empty body records only LAST_META_DATE before going on to StartActivity.
                    pendingNavigation = true;
                }
            } catch (Exception e) {
                Logger.logException(e);
                // Settings written before the exception stay stored, and later ones keep their
                // previous values.
                pendingNavigation = true;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            Logger.debug(logTag, "error:" + error.getMessage());
            // A failed request opens StartActivity at once without updating LAST_META_DATE. Only
            // the defaults written before the fetch and values saved by earlier fetches then
            // apply.
            openStartActivity();
            Log.e(logTag, "UpdateAppData onFailure:");
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // This is the only place where the outcome of onSuccess opens StartActivity.
            if (pendingNavigation) {
                openStartActivity();
            }
        }
    }


    /**
     * Writes baseline preferences before each scheduled fetch. The ad and service flags, ratios,
     * rotate_data, reload_ad_view, show_progress and PROGRESS_DELAY are overwritten every time.
     * rate_us_count and the three position keys, read with a fallback of 0, are filled only when
     * they read 0, so values saved by an earlier fetch survive. For example, a stored
     * interstitial_position of 4 stays 4, and one that reads 0 becomes 7.
     */
    public final void initDefaultSettings() {
        AppUtils.putString(getActivityContext(), "APP_COLOR_THEME", "#424242");

        // Because both flags are cleared here, a failed or empty fetch leaves the service marked
        // available and ads enabled until a later response says otherwise.
        AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, false);
        AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, false);

        AppUtils.putInt(getActivityContext(), "notification_open", 0);
        AppUtils.putInt(getActivityContext(), "show_ad_after_days", 0);

        AppUtils.putBoolean(getActivityContext(), "rotate_data", true);
        AppUtils.putBoolean(getActivityContext(), "reload_ad_view", false);

        AppUtils.putInt(getActivityContext(), "google_ad_ratio", 100);
        AppUtils.putInt(getActivityContext(), "facebook_ad_ratio", 0);

        AppUtils.putBoolean(getActivityContext(), "show_progress", false);
        AppUtils.putInt(getActivityContext(), "PROGRESS_DELAY", 1000);


        AppUtils.applyDefaults(getActivityContext());

        if (AppUtils.getInt(getActivityContext(), "rate_us_count", 0) == 0) {
            AppUtils.putInt(getActivityContext(), "rate_us_count", 5);
        }

        if (AppUtils.getInt(getActivityContext(), "interstitial_position", 0) == 0) {
            AppUtils.putInt(getActivityContext(), "interstitial_position", 7);
        }

        if (AppUtils.getInt(getActivityContext(), "direct_position", 0) == 0) {
            AppUtils.putInt(getActivityContext(), "direct_position", 5);
        }

        if (AppUtils.getInt(getActivityContext(), "rotate_position", 0) == 0) {
            AppUtils.putInt(getActivityContext(), "rotate_position", 3);
        }

    }


    /**
     * This activity finishes here, so it does not stay on the back stack below StartActivity.
     */
    public void openStartActivity() {
        startActivity(new Intent(SplashActivty2.this, StartActivity.class));
        finish();
    }

    public interface SplashCallback {
        void onComplete();
    }
}
