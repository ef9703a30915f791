// Stand-in for Facebook Audience Network: AdView, the banner view. No ad network exists here, so
// every load ends 1000 ms later, on the main looper, in onError with AdError.NO_FILL, delivered to
// the listener set at that time; destroy drops a pending result.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Draws nothing; placementId and adSize are stored but never read, while the Audience Network view
 * requests and shows a banner with them.
 */
public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && adListener != null) {
                adListener.onError(AdView.this, AdError.NO_FILL);
            }
        }
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        handler.removeCallbacks(noFill);
        handler.postDelayed(noFill, 1000);
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(noFill);
    }
}
