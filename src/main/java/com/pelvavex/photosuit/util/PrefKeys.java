/*
 * Each ad id key is the AppConstants value itself, so the code that reads an id and the code that
 * stores it always agree; only SHOW_INTERSTITIALRANDOM is a literal defined here.
 */
package com.pelvavex.photosuit.util;

/**
 * Keys the ad code reads its ids under: the same keys the server's answer is stored under.
 */
public class PrefKeys {
    public static final String ADMOB_BANNER_ID_KEY = AppConstants.KEY_BANNER_ID;
    public static final String ADMOB_INTERSTITIAL_ID_KEY = AppConstants.KEY_INTERSTITIAL_ID;
    public static final String ADMOB_APP_OPEN_ID_KEY = AppConstants.KEY_APP_OPEN_ID;
    public static final String FBAD_BANNER_KEY = AppConstants.KEY_FB_BANNER_ID;
    public static final String FBAD_INTERSTITIAL_KEY = AppConstants.KEY_FB_INTERSTITIAL_ID;
    public static final String SHOW_INTERSTITIALRANDOM = "show_interstitial_random";
}
