package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.objects.ResponceData;
import com.app.DashboardActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smartmob.how.to.draw.mehndi.designs.R;
import com.pelvavex.howtodraw.MainActivity;
import com.pelvavex.photosuit.api.ApiEndpoints;
import com.pelvavex.photosuit.api.ApiResponseHandler;
import com.pelvavex.photosuit.util.AdManager;
import com.pelvavex.photosuit.util.AppActions;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.CrashHandler;
import com.pelvavex.photosuit.util.ExitChecker;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * handler, imageLoader, dialogHelper, processDirectAd, FinishCallback, the permission checks and
 * requests, and the progress indicator used below all come from LocalBaseActivity; most state that
 * outlives the activity is kept in preferences through AppUtils keys.
 */
public class StartActivity extends LocalBaseActivity {

    /**
     * Used only as the tag for Logger.debug output in this class.
     */
    public String logTag = "SplashActivity";
    /**
     * Counts back presses since the last onResume; a press made while the count is already 1
     * exits.
     */
    public int backPressCount = 0;
    public ImageView moreApp_image1, moreApp_image2, moreApp_image3;
    public TextView tvpolicy, txt_moreApps;
    public TextView moreApp_name1, moreApp_name2, moreApp_name3;
    public LinearLayout start_layout, ideas_layout,myworks_layout, more_apps_layout;
    /**
     * Parsed copy of the cached "updateappdata" JSON, set by updateMoreAppsViews and read by
     * runUpdateCheck; it stays null when offline or when nothing is cached, and then
     * runUpdateCheck does nothing. UpdateResponseHandler parses into its own local of the same
     * name, not into this field.
     */
    public ResponceData responseData = null;
    /**
     * Kept so fetchCategoryData can cancel a category request still in flight before starting a
     * new one.
     */
    public AsyncHttpClient categoryClient;

    /**
     * Sends a tap on any of the six more-apps views to the store page of the package name held in
     * that view's tag.
     */
    public View.OnClickListener moreappClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Cancels a pending rate-us check so a queued review prompt does not fire after
                // the user has left for the store.
                handler.removeCallbacks(rateUsRunnable);
            } catch (Exception e) {
                Logger.logException(e);
            }
            String pkName = (String) v.getTag();
            // Slots showing the neutral placeholders carry no tag, so taps on them stop here.
            if (pkName == null || pkName.length() == 0) {
                return;
            }
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            // All three branches make the same call; the comparison only limits the action to the
            // six more-apps views.
            if (v == moreApp_image1 || v == moreApp_name1) {
                try {
                    AppActions.openPlayStore(getActivityContext(), pkName);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else if (v == moreApp_image2 || v == moreApp_name2) {
                try {
                    AppActions.openPlayStore(getActivityContext(), pkName);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else if (v == moreApp_image3 || v == moreApp_name3) {
                try {
                    AppActions.openPlayStore(getActivityContext(), pkName);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    };

    /**
     * Handles the three section tiles; every tap first cancels the pending rate-us check and
     * resets the shared "Common_Counter" and the ad counters.
     */
    public View.OnClickListener sectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                handler.removeCallbacks(rateUsRunnable);

                AppUtils.putInt(getActivityContext(), "Common_Counter", 0);
                AppUtils.resetAdCounters(getActivityContext());
            } catch (Exception e) {
                Logger.logException(e);
            }

            if (v == start_layout) {
                // maybeLoadInterstitial and rotateAd run before the permission check, so they also
                // run when the tap ends in a permission request.
                maybeLoadInterstitial();
                rotateAd();
                openDashboardWithPermission();
            } else if (v == ideas_layout) {
                maybeLoadInterstitial();
                rotateAd();
                openEditorWithPermission();
            }else if (v == myworks_layout) {
                try {
                    maybeLoadInterstitial();
                    rotateAd();
                    showMaterialProgress(true);
                    final Intent intent = new Intent(getActivityContext(), MyWorksActivity.class);

                    // The activity starts only if and when processDirectAd calls onFinish on this
                    // callback.
                    processDirectAd(getActivityContext(), new FinishCallback() {
                        @Override
                        public void onFinish() {
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_MAIN);
                        }
                    });
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    };

    /**
     * Fills the three more-apps slots with an image, a name and the package-name tag the click
     * listener reads. Online with cached "updateappdata" whose statuscode is 1 or 2 and whose
     * addDatas list is non-empty, the slots show server entries; online with no cache and
     * setInitialDefaultValues true, they show neutral placeholders with no tags; every other case
     * shows bundled entries 1 to 3 from resources.
     */
    public void updateMoreAppsViews(boolean setInitialDefaultValues) {
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getString(getActivityContext(), "updateappdata", "").length() != 0) {
                String json_data = AppUtils.getString(getActivityContext(), "updateappdata", "");
                Type localType = new TypeToken<ResponceData>() {
                }.getType();
                Gson gson = new Gson();
                // The field is overwritten on each call, so it always reflects the cache as last
                // read here.
                this.responseData = gson.fromJson(json_data, localType);
                if (responseData != null && (responseData.statuscode == 1 || responseData.statuscode == 2)) {
                    if (responseData.meta_values != null && responseData.meta_values.addDatas != null && !responseData.meta_values.addDatas.isEmpty()) {
                        Logger.debug(logTag, "adData::::" + responseData.meta_values.addDatas.size());
                        // With more than three entries the order list is built once, shuffled and
                        // then reused on later calls, so the three picks stay the same for this
                        // activity. Example: five entries give 0..4, shuffled to, say, 3,0,4,1,2,
                        // and the slots show entries 3, 0 and 4.
                        if (responseData.meta_values.addDatas.size() > 3) {
                            if (adOrderList.size() < 1) {
                                for (int i = 0; i < responseData.meta_values.addDatas.size(); i++) {
                                    adOrderList.add(i);
                                }
                                System.out.println("Actual ArrayList:" + adOrderList);
                                adOrderList = AppUtils.shuffle(adOrderList);
                                System.out.println("Random ArrayList:" + adOrderList);
                            }
                        } else {
                            // With one to three entries the indices are appended in natural order,
                            // so slot k shows entry k.
                            for (int i = 0; i < responseData.meta_values.addDatas.size(); i++) {
                                adOrderList.add(i);
                            }
                        }
                        // Each slot whose entry exists shows it; a slot past the list size falls
                        // back to its bundled entry. For example, two server entries fill slots 1
                        // and 2 from the server and slot 3 from resources.
                        if (responseData.meta_values.addDatas.size() >= 1) {
                            moreApp_name1.setText(responseData.meta_values.addDatas.get(adOrderList.get(0)).name);
                            // The image is loaded asynchronously by the image loader; the tag set
                            // next is what the click listener opens.
                            imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrderList.get(0)).image, moreApp_image1);
                            moreApp_image1.setTag(responseData.meta_values.addDatas.get(adOrderList.get(0)).package_name);
                            moreApp_name1.setTag(responseData.meta_values.addDatas.get(adOrderList.get(0)).package_name);
                        } else {
                            moreApp_image1.setImageResource(R.drawable.app_image_1);
                            moreApp_image1.setTag(getString(R.string.moreapps_package_1));
                            moreApp_name1.setText(R.string.moreapps_1);
                            moreApp_name1.setTag(getString(R.string.moreapps_package_1));
                        }

                        if (responseData.meta_values.addDatas.size() >= 2) {
                            moreApp_name2.setText(responseData.meta_values.addDatas.get(adOrderList.get(1)).name);
                            imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrderList.get(1)).image, moreApp_image2);
                            moreApp_image2.setTag(responseData.meta_values.addDatas.get(adOrderList.get(1)).package_name);
                            moreApp_name2.setTag(responseData.meta_values.addDatas.get(adOrderList.get(1)).package_name);
                        } else {
                            moreApp_image2.setImageResource(R.drawable.app_image_2);
                            moreApp_image2.setTag(getString(R.string.moreapps_package_2));
                            moreApp_name2.setText(R.string.moreapps_2);
                            moreApp_name2.setTag(getString(R.string.moreapps_package_2));
                        }

                        if (responseData.meta_values.addDatas.size() >= 3) {
                            moreApp_name3.setText(responseData.meta_values.addDatas.get(adOrderList.get(2)).name);
                            imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrderList.get(2)).image, moreApp_image3);
                            moreApp_image3.setTag(responseData.meta_values.addDatas.get(adOrderList.get(2)).package_name);
                            moreApp_name3.setTag(responseData.meta_values.addDatas.get(adOrderList.get(2)).package_name);
                        } else {
                            moreApp_image3.setImageResource(R.drawable.app_image_3);
                            moreApp_image3.setTag(getString(R.string.moreapps_package_3));
                            moreApp_name3.setText(R.string.moreapps_3);
                            moreApp_name3.setTag(getString(R.string.moreapps_package_3));
                        }
                        // Returning here skips the bundled fallback below.
                        return;
                    }
                    // Reached when statuscode is valid but addDatas is missing or empty.
                    moreApp_image1.setImageResource(R.drawable.app_image_1);
                    moreApp_image1.setTag(getString(R.string.moreapps_package_1));
                    moreApp_name1.setText(R.string.moreapps_1);
                    moreApp_name1.setTag(getString(R.string.moreapps_package_1));
                    moreApp_image2.setImageResource(R.drawable.app_image_2);
                    moreApp_image2.setTag(getString(R.string.moreapps_package_2));
                    moreApp_name2.setText(R.string.moreapps_2);
                    moreApp_name2.setTag(getString(R.string.moreapps_package_2));
                    moreApp_image3.setImageResource(R.drawable.app_image_3);
                    moreApp_image3.setTag(getString(R.string.moreapps_package_3));
                    moreApp_name3.setText(R.string.moreapps_3);
                    moreApp_name3.setTag(getString(R.string.moreapps_package_3));
                    return;
                }
                // Reached when the cached JSON parses to null or has a statuscode other than 1 or
                // 2.
                moreApp_image1.setImageResource(R.drawable.app_image_1);
                moreApp_image1.setTag(getString(R.string.moreapps_package_1));
                moreApp_name1.setText(R.string.moreapps_1);
                moreApp_name1.setTag(getString(R.string.moreapps_package_1));
                moreApp_image2.setImageResource(R.drawable.app_image_2);
                moreApp_image2.setTag(getString(R.string.moreapps_package_2));
                moreApp_name2.setText(R.string.moreapps_2);
                moreApp_name2.setTag(getString(R.string.moreapps_package_2));
                moreApp_image3.setImageResource(R.drawable.app_image_3);
                moreApp_image3.setTag(getString(R.string.moreapps_package_3));
                moreApp_name3.setText(R.string.moreapps_3);
                moreApp_name3.setTag(getString(R.string.moreapps_package_3));
                return;
            } else if (setInitialDefaultValues) {
                moreApp_image1.setImageResource(R.drawable.app_image_default);
                moreApp_name1.setText(R.string.moreapps_default);
                moreApp_image2.setImageResource(R.drawable.app_image_default);
                moreApp_name2.setText(R.string.moreapps_default);
                moreApp_image3.setImageResource(R.drawable.app_image_default);
                moreApp_name3.setText(R.string.moreapps_default);
                return;
            } else {
                // Online, nothing cached and setInitialDefaultValues false: bundled entries.
                moreApp_image1.setImageResource(R.drawable.app_image_1);
                moreApp_image1.setTag(getString(R.string.moreapps_package_1));
                moreApp_name1.setText(R.string.moreapps_1);
                moreApp_name1.setTag(getString(R.string.moreapps_package_1));
                moreApp_image2.setImageResource(R.drawable.app_image_2);
                moreApp_image2.setTag(getString(R.string.moreapps_package_2));
                moreApp_name2.setText(R.string.moreapps_2);
                moreApp_name2.setTag(getString(R.string.moreapps_package_2));
                moreApp_image3.setImageResource(R.drawable.app_image_3);
                moreApp_image3.setTag(getString(R.string.moreapps_package_3));
                moreApp_name3.setText(R.string.moreapps_3);
                moreApp_name3.setTag(getString(R.string.moreapps_package_3));
            }
        } else {
            // Offline, the bundled entries show whatever is cached.
            moreApp_image1.setImageResource(R.drawable.app_image_1);
            moreApp_image1.setTag(getString(R.string.moreapps_package_1));
            moreApp_name1.setText(R.string.moreapps_1);
            moreApp_name1.setTag(getString(R.string.moreapps_package_1));
            moreApp_image2.setImageResource(R.drawable.app_image_2);
            moreApp_image2.setTag(getString(R.string.moreapps_package_2));
            moreApp_name2.setText(R.string.moreapps_2);
            moreApp_name2.setTag(getString(R.string.moreapps_package_2));
            moreApp_image3.setImageResource(R.drawable.app_image_3);
            moreApp_image3.setTag(getString(R.string.moreapps_package_3));
            moreApp_name3.setText(R.string.moreapps_3);
            moreApp_name3.setTag(getString(R.string.moreapps_package_3));
        }
    }

    /**
     * Opens MainActivity when the storage (on API 33+ the media) permission is granted, otherwise requests it.
     */
    public void openEditorWithPermission() {
        // Both branches pass REQUEST_CODE_MAIN so that onRequestPermissionsResult routes the
        // answer back into this method.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!hasMediaImagePermission()) {
                requestMediaPermission(AppConstants.REQUEST_CODE_MAIN);
            } else {
                startMainActivity();
            }
        } else if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_CODE_MAIN);
        } else {
            startMainActivity();
        }
    }

    /**
     * Opens the dashboard when the storage (on API 33+ the media) permission is granted, otherwise requests it.
     */
    public void openDashboardWithPermission() {
        // REQUEST_CODE_DASHBOARD tags the request so that onRequestPermissionsResult calls this
        // method again.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!hasMediaImagePermission()) {
                requestMediaPermission(AppConstants.REQUEST_CODE_DASHBOARD);
            } else {
                startDashboardActivity();
            }
        } else if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_CODE_DASHBOARD);
        } else {
            startDashboardActivity();
        }
    }

    /**
     * Receives the response to the POST made by fetchUpdateData. All real work happens in
     * onSuccess; a failure is only logged, and onStart and onFinish add nothing beyond the
     * superclass.
     */
    public class UpdateResponseHandler extends AsyncHttpResponseHandler {

        public UpdateResponseHandler() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Nothing is retried here; in this class the next fetch comes only from
            // refreshRunnable after the editor or My Works returns.
            Logger.debug(logTag, "error:" + error.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The date is stamped before the body is read, so even an empty or unparsable
                // response counts as that day's fetch.
                AppUtils.putString(getApplicationContext(), "LAST_META_DATE", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                final String responce = new String(responseBody, "UTF-8");
                // An empty body changes nothing beyond that timestamp.
                if (responce.length() > 0) {
                    Logger.debug(logTag, "UpdateAppData response:" + responce);
                    AppUtils.putInt(getActivityContext(), "notification_generate_count", 0);
                    Type localType = new TypeToken<ResponceData>() {
                    }.getType();
                    Gson gson = new Gson();
                    ResponceData responseData = gson.fromJson(responce, localType);
                    // Only statuscode 1 or 2 is stored and applied; 3 is handled below as service
                    // unavailable, and any other value leaves every setting as it was.
                    if (responseData != null && (responseData.statuscode == 1 || responseData.statuscode == 2)) {
                        // The raw body is cached unchanged; updateMoreAppsViews parses it now, and
                        // runUpdateCheck reads it on the next launch.
                        AppUtils.putString(getActivityContext(), "updateappdata", responce);
                        // A valid response clears the flag set by a statuscode 3 response, so
                        // onCreate stops showing the no-service dialog.
                        AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, false);
                        // disabled_ad 1 stores true; any other value stores false.
                        if (responseData.disabled_ad == 1) {
                            AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, true);
                        } else {
                            AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, false);
                        }
                        Logger.debug(logTag, "IsAdViewDisabled Call:" + AppUtils.isAdDisabled(getActivityContext()));
                        if (responseData.meta_values != null) {
                            // Each ad id below is saved, and copied into its static AppActions
                            // field, only when it is not blank, so a blank id keeps the previously
                            // saved one.
                            if (responseData.meta_values.admob_ad_id.appOpen != null && !TextUtils.isEmpty(responseData.meta_values.admob_ad_id.appOpen.trim())) {
                                AppUtils.putString(StartActivity.this, AppConstants.KEY_APP_OPEN_ID, responseData.meta_values.admob_ad_id.appOpen);
                                AppActions.appOpenId = responseData.meta_values.admob_ad_id.appOpen;
                            }
                            // Unlike its neighbours, this check rejects only the empty string, so
                            // an id made of spaces is saved.
                            if (responseData.meta_values.admob_ad_id.interstitial != null && !responseData.meta_values.admob_ad_id.interstitial.equals("")) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_INTERSTITIAL_ID, responseData.meta_values.admob_ad_id.interstitial);
                                AppActions.interstitialId = responseData.meta_values.admob_ad_id.interstitial;
                            }
                            if (responseData.meta_values.admob_ad_id.banner != null && !TextUtils.isEmpty(responseData.meta_values.admob_ad_id.banner.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_BANNER_ID, responseData.meta_values.admob_ad_id.banner);
                                AppActions.bannerId = responseData.meta_values.admob_ad_id.banner;
                            }
                            if (responseData.meta_values.fb_ad_id.banner != null && !TextUtils.isEmpty(responseData.meta_values.fb_ad_id.banner.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_BANNER_ID, responseData.meta_values.fb_ad_id.banner);
                                AppActions.fbBannerId = responseData.meta_values.fb_ad_id.banner;
                            }
                            if (responseData.meta_values.fb_ad_id.interstitial != null && !TextUtils.isEmpty(responseData.meta_values.fb_ad_id.interstitial.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_INTERSTITIAL_ID, responseData.meta_values.fb_ad_id.interstitial);
                                AppActions.fbInterstitialId = responseData.meta_values.fb_ad_id.interstitial;
                            }
                            if (responseData.meta_values.fb_ad_id.nativefb != null && !TextUtils.isEmpty(responseData.meta_values.fb_ad_id.nativefb.trim())) {
                                AppUtils.putString(getActivityContext(), AppConstants.KEY_FB_NATIVE_ID, responseData.meta_values.fb_ad_id.nativefb);
                                AppActions.fbNativeId = responseData.meta_values.fb_ad_id.nativefb;
                            }
                            // Ratios are stored as sent and may be overridden just below.
                            AppUtils.putInt(getActivityContext(), "google_ad_ratio", responseData.meta_values.ad_ratio.google_ad_ratio);
                            AppUtils.putInt(getActivityContext(), "facebook_ad_ratio", responseData.meta_values.ad_ratio.facebook_ad_ratio);
                            // Example: facebook_ad_ratio 100 while AppActions.fbBannerId is still
                            // empty is stored as google 100 and facebook 0. The test reads the
                            // static fields, which may hold ids from this response or an earlier
                            // one.
                            if ((AppActions.fbBannerId.equals("") || AppActions.fbInterstitialId.equals("")) && responseData.meta_values.ad_ratio.facebook_ad_ratio == 100) {
                                AppUtils.putInt(getActivityContext(), "google_ad_ratio", 100);
                                AppUtils.putInt(getActivityContext(), "facebook_ad_ratio", 0);
                            }
                            AppUtils.putInt(getActivityContext(), "rate_us_count", responseData.meta_values.rate_us_count);
                            AppUtils.putInt(getActivityContext(), "PROGRESS_DELAY", responseData.meta_values.progress_delay);
                            // rotate_data 1 is stored as false and any other value as true.
                            if (responseData.meta_values.rotate_data == 1) {
                                AppUtils.putBoolean(getActivityContext(), "rotate_data", false);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "rotate_data", true);
                            }
                            if (responseData.meta_values.show_progress == 1) {
                                AppUtils.putBoolean(getActivityContext(), "show_progress", true);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "show_progress", false);
                            }
                            if (responseData.meta_values.reload_ad_view == 1) {
                                AppUtils.putBoolean(getActivityContext(), "reload_ad_view", true);
                            } else {
                                AppUtils.putBoolean(getActivityContext(), "reload_ad_view", false);
                                // When reload_ad_view is not 1, the ad views AdManager holds are
                                // cleared as well.
                                AdManager.clearAdViews(getActivityContext());
                            }
                            // Each position below is parsed from a string, with a default when it
                            // is null or empty: interstitial 7, direct 5, rotate 3,
                            // show-ad-after-days 0. A non-numeric string makes Integer.parseInt
                            // throw; the outer catch logs it, and the remaining settings, the
                            // update check and the slot refresh are skipped.
                            String strInterstitialPosition = responseData.meta_values.interstitial_position;
                            if (strInterstitialPosition != null && strInterstitialPosition.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "interstitial_position", Integer.parseInt(responseData.meta_values.interstitial_position));
                            } else {
                                AppUtils.putInt(getActivityContext(), "interstitial_position", 7);
                            }

                            String strDirectPosition = responseData.meta_values.direct_position;
                            if (strDirectPosition != null && strDirectPosition.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "direct_position", Integer.parseInt(responseData.meta_values.direct_position));
                            } else {
                                AppUtils.putInt(getActivityContext(), "direct_position", 5);
                            }
                            String strRotatePosition = responseData.meta_values.rotate_position;
                            if (strRotatePosition != null && strRotatePosition.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "rotate_position", Integer.parseInt(responseData.meta_values.rotate_position));
                            } else {
                                AppUtils.putInt(getActivityContext(), "rotate_position", 3);
                            }
                            String strShowAdPosition = responseData.meta_values.show_ad_after_days;
                            if (strShowAdPosition != null && strShowAdPosition.length() > 0) {
                                AppUtils.putInt(getActivityContext(), "show_ad_after_days", Integer.parseInt(responseData.meta_values.show_ad_after_days));
                            } else {
                                AppUtils.putInt(getActivityContext(), "show_ad_after_days", 0);
                            }
                            // update_app and update_url are stored so that onResume can show the
                            // update dialog again later.
                            AppUtils.putInt(getActivityContext(), "update_app", responseData.meta_values.update_app);
                            AppUtils.putString(getActivityContext(), "update_url", responseData.meta_values.update_url);
                            // An update notice is raised only when update_app is 1 or 2 and the
                            // server's version code is above the installed one. For example,
                            // server 12 against installed 11 raises it, while 11 against 11 does
                            // not.
                            if ((responseData.meta_values.update_app == 1 || responseData.meta_values.update_app == 2) && responseData.meta_values.current_version_code > AppUtils.getVersionCode(getActivityContext())) {
                                // Once the editor has been opened from here, the notice goes out
                                // as a local broadcast carrying the raw response instead of as a
                                // dialog over this screen.
                                if (mainActivityStarted) {
                                    try {
                                        // The broadcast is sent 4000 ms later. Its action and
                                        // extra key are both prefixed with the package name, and
                                        // it reaches only receivers registered with
                                        // LocalBroadcastManager for that action.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    Logger.debug(logTag, "UpdateAppData Call:" + responce);
                                                    Bundle b = new Bundle();
                                                    b.putString(getActivityContext().getPackageName() + ".SPLASH_DATA", responce);
                                                    Intent localIntent = new Intent();
                                                    localIntent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                                    localIntent.putExtras(b);
                                                    LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(localIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 4000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // While this flag is true, onResume shows the dialog again on
                                    // each resume; nothing in this class clears it.
                                    AppUtils.putBoolean(getActivityContext(), "isshowupdateDialog", true);
                                    dialogHelper.showUpdateDialog(getActivityContext(),
                                            responseData.meta_values.update_app, responseData.meta_values.update_url);
                                }
                            }
                            // Refreshes the slots from the response just cached; with false, the
                            // untagged placeholder branch is not taken.
                            updateMoreAppsViews(false);
                        }
                    } else if (responseData != null && responseData.statuscode == 3) {
                        // statuscode 3 marks the service as unavailable, a state that persists
                        // across launches, and cancels both pending runnables so no review prompt
                        // or refresh follows.
                        AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, true);
                        handler.removeCallbacks(rateUsRunnable);
                        handler.removeCallbacks(refreshRunnable);
                        // As with the update notice, once the editor has started the raw response
                        // goes out as a delayed broadcast; otherwise the no-service dialog shows
                        // here.
                        if (mainActivityStarted) {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            Logger.debug(logTag, "UpdateAppData Call:" + responce);
                                            Bundle b = new Bundle();
                                            b.putString(getActivityContext().getPackageName() + ".SPLASH_DATA", responce);
                                            Intent localIntent = new Intent();
                                            localIntent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                            localIntent.putExtras(b);
                                            LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(localIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 4000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = getString(R.string.no_service_available);
                            dialogHelper.showMessageDialog(getActivityContext(), msg, false, true);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void fetchUpdateData() {
        // Offline, no request is made and no response handler runs.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try {
                RequestParams requestParams = ApiEndpoints.getRequestParams(getActivityContext());
                AsyncHttpClient asyncClient = new AsyncHttpClient();
                // 60 * 1000 ms is a one-minute timeout.
                asyncClient.setTimeout(60 * 1000);
                asyncClient.setEnableRedirects(true);
                // The User-Agent comes from the "User_Agent" preference, with an empty string as
                // the default.
                asyncClient.setUserAgent(AppUtils.getString(getActivityContext(), "User_Agent", ""));
                asyncClient.post(getActivityContext(),ApiEndpoints.getUpdateUrl(getActivityContext()), requestParams, new UpdateResponseHandler());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Clears the image loader's memory and disk caches when AppUtils.daysBetween reports more than
     * 7 days since "last_user_update". A result of 7 keeps the caches and 8 clears them. Both
     * dates are stored as dd-MM-yyyy and converted to yyyy-MM-dd before they are compared.
     */
    public void checkDailyUpdate() {
        String last_update = AppUtils.getString(getApplicationContext(), "last_user_update", "01-01-2016");
        String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
        int day_different = AppUtils.daysBetween(AppUtils.convertDate(last_update, "dd-MM-yyyy", "yyyy-MM-dd"),
                AppUtils.convertDate(current_update, "dd-MM-yyyy", "yyyy-MM-dd"));
        Logger.debug(logTag, "last_update:" + last_update);
        Logger.debug(logTag, "current_update:" + current_update);
        Logger.debug(logTag, "day_different:" + day_different);
        if (day_different > 7) {
            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (imageLoader != null) {
                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();
                    imageLoader.clearDiscCache();
                    // The stamp is written only after the clearing calls return, so an exception
                    // leaves the old date and the next launch tries again.
                    AppUtils.putString(getApplicationContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Caches the raw category response together with the time it arrived. Progress is shown in
     * onStart() and hidden in onFinish().
     */
    public class CategoryResponseHandler extends ApiResponseHandler {

        public CategoryResponseHandler(Activity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is stored unparsed under "category_json_data"; an empty body leaves the
                // previous copy and time in place.
                String responce = new String(responseBody, "UTF-8");
                if (responce.length() > 0) {
                    Logger.debug(logTag, "getCategoryData response:" + responce);
                    AppUtils.putString(getActivityContext(), "category_json_data", responce);
                    // category_time is in whole seconds; for example, 12,345 ms gives 12.
                    long time = System.currentTimeMillis() / 1000;
                    AppUtils.putLong(getActivityContext(), "category_time", time);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onFinish() {
            // Paired with onStart so that the indicator is hidden after success and failure alike.
            super.onFinish();
            StartActivity.this.showMaterialProgress(false);
        }

        @Override
        public void onStart() {
            super.onStart();
            StartActivity.this.showMaterialProgress(true);
        }
    }

    public void fetchCategoryData() {
        // Offline, no request is sent and any copy cached earlier stays.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try {
                if (this.categoryClient != null) {
                    // Passing true allows a running request to be interrupted, so at most one
                    // category download from this activity is in flight.
                    this.categoryClient.cancelRequests(getActivityContext(), true);
                }
                this.categoryClient = new AsyncHttpClient();
                // setupClient configures the new client before the GET is sent.
                AppUtils.setupClient(getActivityContext(), categoryClient);
                this.categoryClient.get(getActivityContext(), ApiEndpoints.getCategoryUrl(getActivityContext()), new CategoryResponseHandler(getActivityContext()));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Records whether the launch intent carried a "notify_open" extra, as 1 or 0. A launch with no
     * extras at all writes nothing and leaves the previous value.
     */
    public final void saveNotificationOpenFlag() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("notify_open")) {
                AppUtils.putInt(getActivityContext(), "notification_open", 1);
            } else {
                AppUtils.putInt(getActivityContext(), "notification_open", 0);
            }
        }
    }

    public final void startMainActivity() {
        try {
            // The counters are reset and mainActivityStarted is set before the direct-ad step, so
            // update notices switch to the broadcast path even if processDirectAd never calls
            // back.
            AppUtils.putInt(getActivityContext(), "Common_Counter", 0);
            AppUtils.resetAdCounters(getActivityContext());
            mainActivityStarted = true;
            final Intent intent = new Intent(getActivityContext(), MainActivity.class);
            processDirectAd(getActivityContext(), new FinishCallback() {
                @Override
                public void onFinish() {
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_MAIN);
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void startDashboardActivity() {
        try {
            // Unlike startMainActivity, this neither resets counters nor sets mainActivityStarted;
            // for the Start tile, the section click listener has already reset the counters.
            final Intent intent = new Intent(getActivityContext(), DashboardActivity.class);
            processDirectAd(getActivityContext(), new FinishCallback() {
                @Override
                public void onFinish() {
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_DASHBOARD);
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Indices into addDatas, in the order the more-apps slots show them; filled by
     * updateMoreAppsViews.
     */
    public List<Integer> adOrderList = new ArrayList<Integer>();
    /**
     * Set only by startMainActivity; when true, update and no-service notices go out as delayed
     * local broadcasts instead of dialogs here.
     */
    public boolean mainActivityStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //Initialize Paths
        AppConstants.externalCachePath = getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/";
        // externalCachePath ends with a slash while cachePath does not, so code that joins file
        // names to them must handle each differently.
        AppConstants.cachePath = getCacheDir().getAbsolutePath();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        /*
        Key Hash
         */
        try {
            // Logs a Base64 SHA digest of each signing certificate under the "KeyHash:" tag; any
            // failure is only printed.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every creation, so a recreated activity rewrites the flag from the same intent.
        saveNotificationOpenFlag();
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Example: a 1080 by 2340 pixel screen at 440 dpi is stored as " (1080 X 2340
            // Dpi-440)", with a leading space.
            String screen_info = " (" + displaymetrics.widthPixels + " X " + displaymetrics.heightPixels + " Dpi-" + displaymetrics.densityDpi + ")";
            AppUtils.putString(getActivityContext(), "screen_information", screen_info);
            // Written only when absent, so it keeps the date of the first launch and is never
            // moved forward here.
            if (AppUtils.getString(getActivityContext(), "last_user_ad_update_date", "").length() == 0) {
                AppUtils.putString(getApplicationContext(), "last_user_ad_update_date", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Replaces the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivityContext()));
        initImageLoader();
        start_layout = findViewById(R.id.lyStart);
        ideas_layout = findViewById(R.id.lyIdeas);
        myworks_layout=findViewById(R.id.lymywork);
        start_layout.setOnClickListener(sectionClickListener);
        ideas_layout.setOnClickListener(sectionClickListener);
        myworks_layout.setOnClickListener(sectionClickListener);
        moreApp_image1 = findViewById(R.id.img_moreapps_1);
        moreApp_image2 = findViewById(R.id.img_moreapps_2);
        moreApp_image3 = findViewById(R.id.img_moreapps_3);
        moreApp_name1 = findViewById(R.id.txt_moreapps_1);
        moreApp_name1.setTypeface(AppUtils.getTypeface(getActivityContext()));
        moreApp_name2 = findViewById(R.id.txt_moreapps_2);
        moreApp_name2.setTypeface(AppUtils.getTypeface(getActivityContext()));
        moreApp_name3 = findViewById(R.id.txt_moreapps_3);
        moreApp_name3.setTypeface(AppUtils.getTypeface(getActivityContext()));
        moreApp_image1.setOnClickListener(moreappClickListener);
        moreApp_image2.setOnClickListener(moreappClickListener);
        moreApp_image3.setOnClickListener(moreappClickListener);
        moreApp_name1.setOnClickListener(moreappClickListener);
        moreApp_name2.setOnClickListener(moreappClickListener);
        moreApp_name3.setOnClickListener(moreappClickListener);
        // Posted with a 10 ms delay so slot filling and the update check run after onCreate
        // returns. updateMoreAppsViews must come first because runUpdateCheck reads the
        // responseData field it sets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMoreAppsViews(true);
                //Update App
                runUpdateCheck();
            }
        }, 10);
        try {
            // An unparsable stored theme colour makes parseColor throw IllegalArgumentException,
            // which is only logged.
            Color.parseColor(AppUtils.getString(getActivityContext(), "APP_COLOR_THEME", "#424242"));
        } catch (Exception e) {
            Logger.logException(e);
        }

        /*
         * Checking Permission
         */
        if (Build.VERSION.SDK_INT >= 33) {
            // Storage is prepared at launch only when the permission is already held; no
            // permission is requested here.
            if (hasMediaImagePermission()) {
                AppUtils.prepareStorage(getActivityContext(), false);
            }
        } else if (hasStoragePermission()) {
            AppUtils.prepareStorage(getActivityContext(), false);
        }
        checkDailyUpdate();
        // -1 marks that the user tapped rate us and freezes the count there; otherwise each launch
        // adds one, so 4 becomes 5.
        if (AppUtils.getInt(getActivityContext(), "app_open_count", 0) != -1) {
            AppUtils.putInt(getActivityContext(), "app_open_count", AppUtils.getInt(getActivityContext(), "app_open_count", 0) + 1);
        }
        // Removing before posting keeps a single pending rate-us check, due in 3000 ms.
        handler.removeCallbacks(rateUsRunnable);
        handler.postDelayed(rateUsRunnable, 3000);
        // This flag comes from the last statuscode 3 response and stays set until a response with
        // statuscode 1 or 2 clears it.
        if (AppUtils.getBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, false)) {
            //Show Dialog
            String msg = getString(R.string.no_service_available);
            dialogHelper.showMessageDialog(getActivityContext(), msg, false, true);
        }
        // Runs on every creation and cancels any category request this activity started earlier.
        fetchCategoryData();
        tvpolicy = findViewById(R.id.tvpolicy);
        // The OR keeps the existing paint flags and adds the underline.
        tvpolicy.setPaintFlags(tvpolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(StartActivity.this, PrivacyPolicy.class);
                startActivity(i);
            }
        });

        txt_moreApps = findViewById(R.id.tv_1);
        more_apps_layout=findViewById(R.id.fm_allmoreaappp);

        // "moreeapp_show" defaults to false, so the more-apps block stays hidden unless that
        // preference was set to true; nothing in this class sets it.
        if (AppUtils.getBoolean( this, "moreeapp_show", false)) {

            more_apps_layout.setVisibility(View.VISIBLE);
            txt_moreApps.setVisibility(View.VISIBLE);
        }
        else {

            more_apps_layout.setVisibility(View.GONE);
            txt_moreApps.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for an in-app review once the launch count has reached "rate_us_count". Example: with
     * rate_us_count 5, the fifth launch gives 5 >= 5 and the flow is requested. Before any server
     * response, the threshold is read with the default 0 passed here, so any count other than -1
     * passes.
     */
    public Runnable rateUsRunnable = new Runnable() {
        @Override
        public void run() {
            //Alredy Clicked Rate Us
            if (AppUtils.getInt(getActivityContext(), "app_open_count", 0) == -1) {
                return;
            }
            //Check Rate Us
            if (AppUtils.isNetworkAvailable(getActivityContext()) && AppUtils.getInt(getActivityContext(),
                    "app_open_count", 0) >= AppUtils.getInt(getActivityContext(), "rate_us_count", 0)) {
                requestReviewFlow();
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Cancelling both runnables keeps a pending delay from running them against a
            // destroyed activity.
            AdManager.destroy(getActivityContext());
            handler.removeCallbacks(rateUsRunnable);
            handler.removeCallbacks(refreshRunnable);
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showMaterialProgress(false);
        // When ExitChecker allows it, a single press closes this activity and the ones below it in
        // the task.
        if (ExitChecker.shouldExitOnBack()) {
            //Remove this activity
            finishAffinity();
        } else {
            // The first press shows the toast and raises the count to 1; a second press before the
            // next onResume exits.
            if (backPressCount == 1) {
                showMaterialProgress(false);
                //Remove this activity
                finishAffinity();
            } else {
                Toast.makeText(this, "Press Back twice to exit", Toast.LENGTH_SHORT).show();
            }
            backPressCount++;
        }
    }

    /**
     * Requests the review flow and launches the review dialog once it is ready.
     */
    public void requestReviewFlow() {
        // Two steps: request a ReviewInfo, then launch the flow with it. An exception from
        // creating the manager or making the request is only logged.
        try {
            final ReviewManager reviewManager = ReviewManagerFactory.create(StartActivity.this);

            final Task request = reviewManager.requestReviewFlow();

            request.addOnCompleteListener(task -> launchInAppReview(reviewManager, task));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void launchInAppReview(final ReviewManager reviewManager, final Task task) {
        // A failed request ends here silently; the flow is launched only with the ReviewInfo from
        // a successful request.
        if (task.isSuccessful()) {
            final ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = reviewManager.launchReviewFlow(getActivityContext(), reviewInfo);

            flow.addOnCompleteListener(StartActivity::onReviewFlowDone);
        }
    }

    /**
     * The completion is ignored, since the review API does not report whether the dialog was
     * actually shown.
     */
    public static void onReviewFlowDone(final Task completeTask) {
        //Do nothing
    }

    /**
     * Takes the clicked View, as a layout onClick handler does. Offline it only shows a toast;
     * otherwise it shows progress, which onActivityResult or onBackPressed later hides, and hands
     * off to AppActions.
     */
    public void onClickMoreApps(View button) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            showMaterialProgress(true);
            AppActions.openMoreApps(getActivityContext());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Same offline guard and progress handling as onClickMoreApps, ending in AppActions.shareApp.
     */
    public void onClickShareApp(View button) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            showMaterialProgress(true);
            AppActions.shareApp(getActivityContext());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void onClickRateUs(View button) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            //Reset
            AppUtils.putInt(getActivityContext(), "app_open_count", -1);
            showMaterialProgress(true);
            AppActions.rateApp(getActivityContext());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void onClickFeedback(View button) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            showMaterialProgress(true);
            // The subject joins the app_name string with fixed text.
            final String subject = "Feedback for " + getString(R.string.app_name) + " downloaded from " + "Google Play Store";

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{getString(R.string.support_address)});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            // Looks for a handler whose package ends in ".gm" or whose class name contains
            // "gmail". The last match wins; with no match the intent stays implicit and the system
            // picks the handler.
            final List<ResolveInfo> list = getPackageManager().queryIntentActivities(sendIntent, 0);
            ResolveInfo ri = null;
            for (ResolveInfo info : list) {
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    ri = info;
                }
            }
            if (ri != null) {
                sendIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            }

            // This repeats the check above, so the else branch runs only if connectivity dropped
            // in between.
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                processDirectAd(getActivityContext(), new FinishCallback() {
                    @Override
                    public void onFinish() {
                        // Request code 108 has no case in onActivityResult, which only hides the
                        // progress indicator for it.
                        startActivityForResult(sendIntent, 108);
                    }
                });
            } else {
                startActivityForResult(sendIntent, 108);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Posted 2000 ms after the editor or My Works returns; it re-fetches update data and loads an
     * interstitial, but only when online.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //Require Network
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                fetchUpdateData();
                //Load Interstitial
                loadRandomInterstitial();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden on every result, which closes the indicator opened by the click handlers and
        // launch paths.
        showMaterialProgress(false);
        try {
            // Request code 9824 with RESULT_OK closes the whole task; any other result code calls
            // maybeLoadInterstitial.
            if (requestCode == 9824) {
                if (resultCode == RESULT_OK) {
                    getActivityContext().finishAffinity();
                } else {
                    maybeLoadInterstitial();
                }
            } else if (requestCode == AppConstants.REQUEST_CODE_MAIN) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 2000);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            // display alert dialog
            if (AppUtils.getBoolean(getActivityContext(), "isshowupdateDialog", false)) {
                // The dialog uses the stored update_app and update_url, not responseData, so it
                // works even when the field is null.
                dialogHelper.showUpdateDialog(getActivityContext(),
                        AppUtils.getInt(getActivityContext(), "update_app", 0), AppUtils.getString(getActivityContext(), "update_url", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // Resetting here means the two-press exit counts only presses made without leaving the
        // screen.
        backPressCount = 0;
    }

    /**
     * Repeats the update decision from UpdateResponseHandler for the cached response parsed by
     * updateMoreAppsViews, so a pending update is announced at launch before any new fetch. It
     * does nothing while responseData is null.
     */
    public final void runUpdateCheck() {
        if (responseData != null && (responseData.statuscode == 1 || responseData.statuscode == 2)) {
            // The broadcast carries the stored raw JSON rather than the parsed field.
            final String json_data = AppUtils.getString(getActivityContext(), "updateappdata", "");
            if (responseData.meta_values != null && (responseData.meta_values.update_app == 1 || responseData.meta_values.update_app == 2) && responseData.meta_values.current_version_code > AppUtils.getVersionCode(getActivityContext())) {
                if (mainActivityStarted) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    Logger.debug(logTag, "UpdateAppData Call:" + json_data);
                                    Bundle b = new Bundle();
                                    b.putString(getActivityContext().getPackageName() + ".SPLASH_DATA", json_data);
                                    Intent localIntent = new Intent();
                                    localIntent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                    localIntent.putExtras(b);
                                    LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(localIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.putBoolean(getActivityContext(), "isshowupdateDialog", true);
                    dialogHelper.showUpdateDialog(getActivityContext(),
                            responseData.meta_values.update_app, responseData.meta_values.update_url);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // grantResults are not read. Each answer re-runs the matching open method, which launches
        // when the permission is now held and requests it again when it is not.
        if (requestCode == AppConstants.REQUEST_CODE_MAIN) {
            openEditorWithPermission();
        } else if (requestCode == AppConstants.REQUEST_CODE_DASHBOARD) {
            openDashboardWithPermission();
        }
    }
}
