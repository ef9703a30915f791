// Stand-in for Google Mobile Ads: InterstitialAd. No ad network exists here, so load ends 1000 ms
// later, on the main looper, in onAdFailedToLoad with code 3 "No fill"; no InterstitialAd is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        // context, adUnitId and request are never read here.
        callback.failLater();
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
