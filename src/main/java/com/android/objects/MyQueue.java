/*
 * Pairs a downloaded photo with the flags for what comes next, sharing it or setting it as
 * wallpaper; DownloadCallback receives it.
 */
package com.android.objects;

/**
 * A finished download and what is to be done with it.
 */
public class MyQueue {
    public Photo photo;
    public boolean isShare;
    public boolean setAsWallpaper;

    public static class Photo {
        public String id;
        public String file;
    }
}
