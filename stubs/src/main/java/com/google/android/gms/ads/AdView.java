// Stand-in for Google Mobile Ads: AdView, the banner view. No ad network exists here, so every
// load ends 1000 ms later, on the main looper, in onAdFailedToLoad with code 3 "No fill", delivered
// to the listener set at that time. destroy drops a pending result; pause holds it until resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean pending, paused, destroyed;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Nothing checks that an ad unit ID and size were set; the Google Mobile Ads AdView throws
        // IllegalStateException when loadAd is called without them.
        if (destroyed) {
            return;
        }
        pending = true;
        handler.removeCallbacks(noFill);
        if (!paused) {
            handler.postDelayed(noFill, 1000);
        }
    }

    public void destroy() {
        destroyed = true;
        pending = false;
        handler.removeCallbacks(noFill);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(noFill);
    }

    public void resume() {
        paused = false;
        if (pending && !destroyed) {
            handler.postDelayed(noFill, 1000);
        }
    }
}
