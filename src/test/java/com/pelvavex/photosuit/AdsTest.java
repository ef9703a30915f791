/*
 * Robolectric tests of LocalBaseActivity's ad logic through the MyWorks and Main2 screens. The
 * main looper's clock is moved with idle to get past the ads' load timings. Results are read from
 * views, from the activities' and AdManager's fields, and from counters the ad code stores through
 * AppUtils. The shared banner in AdManager and the static interstitial fields carry state between
 * tests, so each test resets them first.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.*;
import static com.pelvavex.photosuit.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvavex.photosuit.util.AdManager;
import com.pelvavex.photosuit.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J9: LocalBaseActivity's banners, rotation, interstitial rules and permission requests on real screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetShared() {
        // These are static, so without the reset a test would inherit the banner or interstitial
        // an earlier one left.
        AdManager.destroy(app);
        LocalBaseActivity.googleInterstitial = null;
        LocalBaseActivity.googleInterstitialLoaded = false;
    }

    int pref(String key) {
        // An unset counter reads as 0.
        return AppUtils.getInt(app, key, 0);
    }

    /** My Works joins initBannerAd(R.id.adLayout) in onCreate. */
    MyWorksActivity bannerScreen() {
        return Robolectric.buildActivity(MyWorksActivity.class).setup().get();
    }

    @Test
    public void perScreenBannerFallsBackToFacebookOnceOnly() {
        // With reload_ad_view set, the screen builds its own AdMob banner in adLayout; without it,
        // as in the next test, it waits for AdManager's shared one.
        AppUtils.putBoolean(app, "reload_ad_view", true);
        MyWorksActivity a = bannerScreen();
        idle(1);
        LinearLayout box = a.findViewById(com.smartmob.how.to.draw.mehndi.designs.R.id.adLayout);
        assertSame(a.googleBannerView, box.getChildAt(0));
        assertEquals(1, pref("banner_request_count"));
        idle(1000); // AdMob fails -> Facebook
        assertEquals(1, box.getChildCount());
        View facebook = box.getChildAt(0);
        assertTrue(facebook instanceof com.facebook.ads.AdView);
        // After falling back, the screen drops its AdMob reference.
        assertNull(a.googleBannerView);
        idle(5000); // Facebook fails -> nothing more
        assertEquals(1, box.getChildCount());
        assertSame(facebook, box.getChildAt(0));
        assertNull(a.googleBannerView);
        // The failed Facebook view stays in the layout, though the screen no longer references it.
        assertNull(a.facebookBannerView);
        // The Facebook attempt never adds to banner_request_count.
        assertEquals(1, pref("banner_request_count"));
    }

    @Test
    public void sharedBannerHiddenUntilReadyThenAttachedAndReleased() {
        MyWorksActivity a = bannerScreen();
        idle(500);
        assertNotNull(AdManager.adView);
        assertEquals(1, pref("banner_request_count")); // one load at a time
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertEquals(0, a.adContainer.getChildCount());
        idle(1000); // the failed load is started again, still hidden
        assertEquals(2, pref("banner_request_count"));
        assertEquals(View.GONE, a.adContainer.getVisibility());

        // Setting ready directly marks the shared banner as loaded; one looper turn attaches it
        // and shows the container.
        AdManager.ready = true; // the network delivers
        idle(1);
        assertSame(AdManager.adView, a.adContainer.getChildAt(0));
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        assertTrue(a.bannerLoaded);

        // With false, the detached container ends INVISIBLE, not GONE.
        a.clearBannerView(false);
        assertEquals(0, a.adContainer.getChildCount());
        assertEquals(View.INVISIBLE, a.adContainer.getVisibility());

        a.loadBannerAd();
        // Releasing right after a new load detaches the banner, hides the container with GONE and
        // drops AdManager's view.
        a.releaseAds();
        assertEquals(0, a.adContainer.getChildCount());
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertNull(AdManager.adView);
        idle(5000); // no pending runnable puts a banner back
        assertEquals(0, a.adContainer.getChildCount());
        assertFalse(a.bannerLoaded);
    }

    @Test
    public void rotateAdHidesBannerForThreeSecondsAtRotatePosition() {
        // rotate_position 2: the second rotateAd call hides the banner.
        AppUtils.putInt(app, "rotate_position", 2);
        MyWorksActivity a = bannerScreen();
        AdManager.loadAd(app);
        AdManager.ready = true;
        // Long enough for the ready banner to be attached and shown before rotating.
        idle(3100);
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        a.rotateAd();
        idle(10);
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        a.rotateAd(); // rotate position reached
        idle(10);
        assertEquals(View.GONE, a.adContainer.getVisibility());
        idle(2980);
        assertEquals(View.GONE, a.adContainer.getVisibility());
        // The banner is still hidden 10 + 2980 = 2990 ms after the call; 20 ms more, past 3000, it
        // is back.
        idle(20);
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        // The rotation count resets to 0 once the position is reached.
        assertEquals(0, pref("rotate_count"));

        AppUtils.putBoolean(app, "rotate_data", true); // rotation on: never hidden
        a.rotateAd();
        a.rotateAd();
        idle(10);
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
    }

    @Test
    public void interstitialRequestedWhenCounterReachesPosition() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        AppUtils.putInt(app, "progress_ad_count", 7);
        AppUtils.putInt(app, "ad_counter_progress", 5);
        // Position 7, counter 5: this call moves the counter to 6 and requests nothing; the next
        // call reaches 7 and requests once.
        a.maybeLoadInterstitial();
        assertEquals(0, pref("interstitial_request_count"));
        a.maybeLoadInterstitial();
        // The counter stays at the position after the request.
        assertEquals(7, pref("ad_counter_progress"));
        assertEquals(1, pref("interstitial_request_count"));
        idle(5000); // the load fails after a second and is not requested again at once
        assertEquals(1, pref("interstitial_request_count"));
    }

    @Test
    public void processDirectAdWithoutLoadedAdFinishesAtOnce() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        boolean[] done = new boolean[2];
        // No interstitial is held, so the callback has already run when the call returns.
        a.processDirectAd(a, () -> done[0] = true);
        assertTrue(done[0]);
        boolean[] shown = {false};
        // An anonymous InterstitialAd that only records show calls; googleInterstitialLoaded stays
        // false from the reset.
        LocalBaseActivity.googleInterstitial = new com.google.android.gms.ads.interstitial.InterstitialAd() {
            public void show(android.app.Activity activity) { shown[0] = true; }
            public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback c) { }
        };
        a.processDirectAd(a, () -> done[1] = true); // held but not loaded
        assertTrue(done[1]);
        assertFalse(shown[0]);
    }

    @Test
    public void randomInterstitialFollowsRatio() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        AppUtils.putInt(app, "progress_ad_count", 3);
        AppUtils.putInt(app, "ad_counter_progress", 3);
        AppUtils.putInt(app, "google_ad_ratio", 0);
        AppUtils.putInt(app, "facebook_ad_ratio", 100);
        // With counter and position both 3 and ratios of 0 to 100, Facebook is chosen and no AdMob
        // request is counted.
        a.loadRandomInterstitial();
        assertNotNull(a.facebookInterstitial);
        assertEquals(0, pref("interstitial_request_count"));

        Main2Activity b = Robolectric.buildActivity(Main2Activity.class).setup().get();
        AppUtils.putInt(app, "google_ad_ratio", 100);
        AppUtils.putInt(app, "facebook_ad_ratio", 0);
        // A new screen with ratios of 100 to 0 picks AdMob: no Facebook ad object, and one
        // request.
        b.loadRandomInterstitial();
        assertNull(b.facebookInterstitial);
        assertEquals(1, pref("interstitial_request_count"));
    }

    @Test
    public void permissionRequestsAskForTheRightPermissions() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The first call goes to the system request with both storage permissions and code 11.
        a.requestStoragePermission(11);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(11, r.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(r.requestedPermissions));
        a.requestStoragePermission(12); // refused before, no rationale: the app's dialog instead
        // Code 11 is still the last one, so the second call made no system request.
        assertEquals(11, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        a.requestMediaPermission(13);
        r = shadowOf(a).getLastRequestedPermission();
        assertEquals(13, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, r.requestedPermissions);
    }
}
