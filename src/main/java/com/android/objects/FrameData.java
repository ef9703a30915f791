/*
 * Carries the full file path of one saved image, as AppUtils.getSavedFrames builds it.
 */
package com.android.objects;

/**
 * One saved image.
 */
public class FrameData {
    public String sdcardPath;
}
