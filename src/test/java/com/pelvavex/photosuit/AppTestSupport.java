/*
 * Shared test helpers: one lazily started HttpServer kept in a static field for the whole JVM, the
 * server_url preference pointed at a server's base URL, and Robolectric's paused main looper
 * driven by hand. waitFor mixes looper time with real sleeps, so background threads can finish
 * while posted tasks run.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in of stubs/server once, and runs the main looper until a condition holds. */
public class AppTestSupport {
    public static HttpServer server;

    /** A server stand-in serving the given data folder; port 0 picks a free port. */
    public static HttpServer startServer(int port, Path dataDir) throws Exception {
        // Reflection, because StubServer is in the unnamed package, which a named package cannot
        // import; its errors arrive wrapped in InvocationTargetException.
        return (HttpServer) Class.forName("StubServer").getMethod("start", int.class, Path.class).invoke(null, port, dataDir);
    }

    /** The shared stand-in's base URL, on stubs/server/data. */
    public static synchronized String startServer(int port) throws Exception {
        // The first caller's port wins; later calls ignore their argument, so startServer(8765)
        // after startServer(0) returns the earlier random port.
        if (server == null) {
            server = startServer(port, Path.of("stubs/server/data"));
        }
        // Always ends in "/", so callers append paths such as "images/mehndi/" directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app at the shared stand-in, as the server_url setting allows. */
    public static void useServer(Context context) throws Exception {
        AppUtils.putString(context, "server_url", startServer(0));
    }

    /** Points the app at the given stand-in. */
    public static void useServer(Context context, HttpServer stand) {
        AppUtils.putString(context, "server_url", "http://127.0.0.1:" + stand.getAddress().getPort() + "/");
    }

    /** Runs the main looper for the given time of its clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 20 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20 s limit is wall-clock time; looper time advances 50 ms per pass.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Returns false instead of throwing; callers that need the condition must assert it.
            if (System.currentTimeMillis() > end) return false;
            idle(50);
            Thread.sleep(10);
        }
        return true;
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
