/*
 * Launches SplashActivty2 as the launcher does, against a local HTTP server that serves
 * settings.json, and checks the settings it stores, its loading state while an app-open ad is
 * tried, and its move to StartActivity. Other tests change the flow: no network, an answer with
 * status code 3, unusable answers, and ads turned off. useServerWith serves an edited copy of the
 * settings file from a server of its own, and stopOwnServer shuts that server down after each
 * test.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.PrefKeys;
import com.smartmob.how.to.draw.mehndi.designs.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

/** J1: the splash as the launcher starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set only by useServerWith; left null otherwise, so stopOwnServer has nothing to stop.
     */
    HttpServer ownServer;

    @After
    public void stopOwnServer() {
        if (ownServer != null) ownServer.stop(0);
    }

    SplashActivty2 launch() {
        // The ACTION_MAIN intent with the launcher category matches how the launcher starts the
        // app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(ctx, SplashActivty2.class);
        return Robolectric.buildActivity(SplashActivty2.class, intent).setup().get();
    }

    boolean reachesStart(SplashActivty2 splash) throws InterruptedException {
        // peek waits without using up the intent; get then takes it and checks that StartActivity
        // is the target. The result is false if nothing starts before waitFor gives up.
        return AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                && shadowOf(splash).getNextStartedActivity().getComponent().getClassName().equals(StartActivity.class.getName());
    }

    /** Serves a copy of stubs/server/data whose settings.json has one text replaced. */
    void useServerWith(String from, String to) throws Exception {
        Path dir = Files.createTempDirectory("server");
        String settings = Files.readString(Path.of("stubs/server/data/settings.json"));
        // If the fixture no longer contains from, the test fails here instead of quietly serving
        // unchanged settings.
        assertTrue(settings.contains(from));
        Files.writeString(dir.resolve("settings.json"), settings.replace(from, to));
        // Port 0 lets the system pick a free port.
        ownServer = AppTestSupport.startServer(0, dir);
        AppTestSupport.useServer(ctx, ownServer);
    }

    @Test
    public void launchStoresServerSettingsShowsLoadingWhileAppOpenAdIsTriedThenOpensStart() throws Exception {
        AppTestSupport.useServer(ctx);
        // Values that differ from the answer's, so the test sees the answer overwrite them.
        AppUtils.putInt(ctx, "rotate_position", 9);
        AppUtils.putInt(ctx, "interstitial_position", 2);
        AppUtils.putBoolean(ctx, "moreeapp_show", false);
        SplashActivty2 splash = launch();
        // Hiding the views and clearing the text first shows that the splash itself turns them
        // back on while the ad loads.
        splash.animationView.setVisibility(View.GONE);
        splash.secondaryDataText.setVisibility(View.GONE);
        splash.secondaryDataText.setText("");

        assertTrue("app-open ad tried", AppTestSupport.waitFor(() -> splash.appOpenAdManager.loading));
        assertEquals(View.VISIBLE, splash.animationView.getVisibility());
        assertEquals(View.VISIBLE, splash.secondaryDataText.getVisibility());
        assertEquals(splash.getString(R.string.please_wait), splash.secondaryDataText.getText().toString());
        assertNull("no navigation while the ad loads", shadowOf(splash).peekNextStartedActivity());

        assertTrue(reachesStart(splash));
        // The splash finishes as it opens StartActivity, so back from the home screen leaves the
        // app.
        assertTrue("back from the home screen leaves the app", splash.isFinishing());
        assertEquals(3, AppUtils.getInt(ctx, "rotate_position", 0));
        assertEquals(7, AppUtils.getInt(ctx, "interstitial_position", 0));
        assertEquals(7, AppUtils.getInt(ctx, "progress_ad_count", 0));
        assertTrue(AppUtils.getBoolean(ctx, "moreeapp_show", false));
        // The id the answer stores is the id the ad code reads.
        String banner = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/settings.json"))).getAsJsonObject()
                .getAsJsonObject("meta_values").getAsJsonObject("admob_ad_id").get("banner").getAsString();
        assertEquals(banner, AppUtils.getString(ctx, PrefKeys.ADMOB_BANNER_ID_KEY, ""));
    }

    @Test
    public void offlineLaunchOpensStartWithoutRequest() throws Exception {
        AppTestSupport.useServer(ctx);
        // A null active network makes the device look offline, so no request should go out.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivty2 splash = launch();
        assertTrue(reachesStart(splash));
        // Waiting 1.5 s gives a late request time to store LAST_META_DATE; the value is still
        // empty, so no answer arrived.
        long settle = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals("no answer was received", "", AppUtils.getString(ctx, "LAST_META_DATE", ""));
    }

    @Test
    public void statusCode3ShowsNoServiceDialogAndStays() throws Exception {
        // Only the status code changes, from 1 to 3.
        useServerWith("\"statuscode\": 1", "\"statuscode\": 3");
        SplashActivty2 splash = launch();
        assertTrue(AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.no_service_available), shadowOf(dialog).getMessage().toString());
        // Status 3 also marks the service as disabled in storage.
        assertTrue(AppUtils.isServiceDisabled(ctx));
        long settle = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settle);
        // Even after 1.5 s nothing has been started; the splash stays behind the dialog.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void answersWithoutUsableSettingsStillOpenStart() throws Exception {
        // An unreadable answer, an unknown status code, and no meta values.
        String[][] answers = {{"\"statuscode\": 1", "\"statuscode\": \"x\""},
                {"\"statuscode\": 1", "\"statuscode\": 0"}, {"\"meta_values\"", "\"other_values\""}};
        // Each pass stops its own server before the next pass starts another, so ownServer only
        // ever refers to one server.
        for (String[] answer : answers) {
            useServerWith(answer[0], answer[1]);
            assertTrue(answer[1], reachesStart(launch()));
            ownServer.stop(0);
            ownServer = null;
        }
    }

    @Test
    public void disabledAdsOpenStartAtOnceWithoutAppOpenAd() throws Exception {
        // With ads turned off, the splash goes to StartActivity without trying an app-open ad.
        useServerWith("\"disabled_ad\": 0", "\"disabled_ad\": 1");
        SplashActivty2 splash = launch();
        // The text is cleared so that any please-wait message the splash sets would show up in the
        // check below.
        splash.secondaryDataText.setText("");
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertTrue(AppUtils.getBoolean(ctx, AppConstants.AD_DISABLE_AD, false));
        assertTrue(splash.pendingNavigation);
        assertEquals("no app-open ad was tried", "", splash.secondaryDataText.getText().toString());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
