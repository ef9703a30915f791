/*
 * Called once a queued download ends; isSuccessful is boxed, and queue carries the photo and what
 * to do with it.
 */
package com.pelvavex.photosuit.download;

import com.android.objects.MyQueue;

/**
 * Told when the download of a queued photo has ended.
 */
public interface DownloadCallback {

    void onComplete(Boolean isSuccessful, MyQueue queue);
}
