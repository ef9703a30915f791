// Stand-in for Facebook Audience Network: Ad, what every ad (banner, interstitial) is.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
