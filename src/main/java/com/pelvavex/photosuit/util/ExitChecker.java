/*
 * All callers share one static timestamp.
 */
package com.pelvavex.photosuit.util;

import android.os.SystemClock;

/**
 * Allows leaving on a back press that follows the previous one within two seconds.
 */
public class ExitChecker {
    public static final long EXIT_INTERVAL = 2000;
    /**
     * Starting at -2000 makes the first difference at least 2000, so a first press only records
     * its time.
     */
    public static long lastBackPress = -EXIT_INTERVAL;

    public static boolean shouldExitOnBack() {
        long now = SystemClock.uptimeMillis();
        boolean exit = now - lastBackPress < EXIT_INTERVAL;
        lastBackPress = now;
        return exit;
    }
}
