/*
 * Gathers the keys and codes the screens share; externalCachePath and cachePath are plain static
 * fields that stay empty until assigned.
 */
package com.pelvavex.photosuit.util;

/**
 * Preference keys, request codes and the cache paths set at start.
 */
public class AppConstants {
    /**
     * Preference keys for the two server flags AppUtils reads: service gone and ads off.
     */
    public static final String KEY_SERVICE_UNAVAILABLE = "service_unavailable";
    public static final String AD_DISABLE_AD = "ad_disabled";

    // The ad ids the server's answer is stored under; PrefKeys reads them under the same keys.
    public static final String KEY_APP_OPEN_ID = "admob_app_open_id";
    public static final String KEY_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String KEY_BANNER_ID = "admob_banner_id";
    public static final String KEY_FB_BANNER_ID = "fb_banner_id";
    public static final String KEY_FB_INTERSTITIAL_ID = "fb_interstitial_id";
    public static final String KEY_FB_NATIVE_ID = "fb_native_id";

    // StartActivity fetches the update data again after a result with this code.
    public static final int REQUEST_CODE_MAIN = 111;
    public static final int REQUEST_CODE_DASHBOARD = 112;

    /** Folder under the device's pictures folder that holds the saved images. */
    public static final String SAVED_FOLDER = "HowToDrawMehndi";

    public static String externalCachePath = "";
    public static String cachePath = "";
}
