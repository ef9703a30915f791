/*
 * Clears only the in-memory cache of the loader AppUtils returns; the disk cache stays.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

/**
 * Frees the image loader's memory cache when a screen full of thumbnails goes away.
 */
public class ResourceCleaner {
    public static void release(Context context) {
        AppUtils.getImageLoader(context).clearMemoryCache();
    }
}
