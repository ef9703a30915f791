/*
 * An uncaught throwable goes to Logger.logError, tagged "CrashHandler" with the context's class
 * name, then to the default handler captured at construction; when none existed, logging is all
 * that happens.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

/**
 * Logs an uncaught exception, then hands it on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.logError(context, "CrashHandler", e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
