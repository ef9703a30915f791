// Stand-in for Google Mobile Ads: AdListener, the banner's callbacks (no-op by default).
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdClosed, onAdClicked and onAdImpression.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }
}
