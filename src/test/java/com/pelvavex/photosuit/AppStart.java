/*
 * Prints instead of asserting. It starts the shared server on port 8765, unless one already runs
 * in this JVM, in which case that server's port is kept. It then gives the package a signature and
 * launches the splash with a launcher Intent. If a next screen starts within 20 s, it builds
 * StartActivity from that Intent, runs the app a while and prints the visible texts depth first.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test: with the server stand-in on the server_url setting's port,
 * starts SplashActivty2 as the launcher does, follows the app to its home screen and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + AppTestSupport.startServer(8765));
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the home screen logs its signature's hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppCompatActivity splash = Robolectric.buildActivity(SplashActivty2.class,
                launch.setClass(app, SplashActivty2.class)).setup().get();
        // A false result is ignored; a null Intent below means the splash started nothing in time.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash went on to: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) return;
        // StartActivity is built from the Intent whatever component it names.
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        long settled = System.currentTimeMillis() + 3000;
        // Three wall-clock seconds; each pass idles 50 ms and sleeps 10 ms, so the looper's clock
        // moves by at most about 15 s.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        for (String text : AppTestSupport.visibleTexts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
