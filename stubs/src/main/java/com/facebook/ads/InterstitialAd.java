// Stand-in for Facebook Audience Network: InterstitialAd. No ad network exists here, so every load
// ends 1000 ms later, on the main looper, in onError with AdError.NO_FILL, delivered to the listener
// set at that time; no ad is ever loaded, so show() shows nothing; destroy drops a pending result.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean destroyed;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && adListener != null) {
                adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        handler.removeCallbacks(noFill);
        handler.postDelayed(noFill, 1000);
    }

    /**
     * Always false here; the Audience Network class returns true once a load has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(noFill);
    }
}
