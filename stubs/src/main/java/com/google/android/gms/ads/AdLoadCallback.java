// Stand-in for Google Mobile Ads: AdLoadCallback, the base of the full-screen ads' load callbacks.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {

    /** No ad network exists here: the load fails with "No fill" 1000 ms later, on the main looper. */
    public void failLater() {
        // failLater has no counterpart in the library's AdLoadCallback.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads")), 1000);
    }

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
