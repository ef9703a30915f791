// Stand-in for Facebook Audience Network: AdSize, a banner size in dp (width -1 fills the parent).
package com.facebook.ads;

/**
 * There is no getWidth or getHeight here, unlike Audience Network's AdSize.
 */
public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
