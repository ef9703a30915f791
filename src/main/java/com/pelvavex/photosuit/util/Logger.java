/*
 * Thin wrappers over android.util.Log; String.valueOf prints a null message as "null", and
 * logError prefixes the context's simple class name, e.g. "MainActivity: msg".
 */
package com.pelvavex.photosuit.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static final String TAG = "HowToDraw";

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logError(Context context, String tag, Throwable e) {
        Log.e(tag, context.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }
}
