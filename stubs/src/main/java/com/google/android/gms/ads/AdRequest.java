// Stand-in for Google Mobile Ads: AdRequest, an ad request built by its Builder. No ad network exists here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
