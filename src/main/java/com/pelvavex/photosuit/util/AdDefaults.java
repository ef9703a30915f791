/*
 * Holds the fallback ad ids: AppUtils.applyDefaults writes them to preferences where a key is
 * empty, and AppOpenAdManager and AdManager pass them as the default when reading.
 */
package com.pelvavex.photosuit.util;

/**
 * Ad ids used until the server's answer stores its own: Google's published test units, and
 * Facebook's test placement form.
 */
public class AdDefaults {
    public static final String ADMOB_BANNER_ID_VALUE = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_ID_VALUE = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_APP_OPEN_ID_VALUE = "ca-app-pub-3940256099942544/9257395921";
    public static final String FBAD_BANNER_VALUE = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String FBAD_INTERSTITIAL_VALUE = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
}
