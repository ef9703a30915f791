/*
 * Robolectric tests of AppUtils' ad rules and helpers. Each test first writes a setting with
 * putInt or putString on the application context, then runs the code and checks the result. The
 * checks cover clicks in Main2Activity counted against interstitial_position, rotate counting, the
 * ad-free window in days, the weighted ad-type draw, day counts and name case.
 */
package com.pelvavex.photosuit.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.pelvavex.photosuit.Main2Activity;
import com.smartmob.how.to.draw.mehndi.designs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 4's ad, date and text rules. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    int interstitialRequests() {
        // Reads 0 while no load has ever been counted.
        return AppUtils.getInt(ctx, "interstitial_request_count", 0);
    }

    @Test
    public void interstitialLoadsOnlyWhenCountersMeet() {
        AppUtils.putInt(ctx, "interstitial_position", 3);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // With interstitial_position 3, clicks 1 and 2 leave the request count at 0, and click 3
        // raises it to 1.
        activity.findViewById(R.id.bn1).performClick();
        activity.findViewById(R.id.bn1).performClick();
        assertEquals("no load before the counters meet", 0, interstitialRequests());
        activity.findViewById(R.id.bn1).performClick();
        assertEquals("a load when they meet", 1, interstitialRequests());
        // After the dismissal one click no longer loads, and the count stays at 1, because clicks
        // are counted afresh from the dismissal.
        AppUtils.handleAdDismissed(ctx);
        activity.findViewById(R.id.bn1).performClick();
        assertEquals("counting starts again after a dismissal", 1, interstitialRequests());
    }

    @Test
    public void rotationComesEveryRotatePositionCalls() {
        AppUtils.putInt(ctx, "rotate_position", 4);
        for (int round = 0; round < 2; round++) {
            // Calls 1 to 3 of each round give false and call 4 gives true; the second round shows
            // this repeats every 4 calls.
            for (int i = 1; i < 4; i++) {
                AppUtils.incrementRotateCount(ctx);
                assertFalse(AppUtils.canShowRotateAd(ctx));
            }
            AppUtils.incrementRotateCount(ctx);
            assertTrue(AppUtils.canShowRotateAd(ctx));
        }
    }

    @Test
    public void adsOnlyAfterShowAdAfterDays() {
        // The last update is set to today, then 2 days back, then 3 days back, so ads stay off
        // only while fewer than show_ad_after_days (3) days have passed.
        long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
        AppUtils.putInt(ctx, "show_ad_after_days", 3);
        AppUtils.putString(ctx, "last_user_ad_update_date", AppUtils.formatDate(now, "dd-MM-yyyy"));
        assertTrue(AppUtils.isAdFree(ctx));
        AppUtils.putString(ctx, "last_user_ad_update_date", AppUtils.formatDate(now - 2 * day, "dd-MM-yyyy"));
        assertTrue(AppUtils.isAdFree(ctx));
        AppUtils.putString(ctx, "last_user_ad_update_date", AppUtils.formatDate(now - 3 * day, "dd-MM-yyyy"));
        assertFalse(AppUtils.isAdFree(ctx));
    }

    @Test
    public void adTypeFollowsRatio() {
        AppUtils.putInt(ctx, "google_ad_ratio", 100);
        AppUtils.putInt(ctx, "facebook_ad_ratio", 0);
        // Type 1 goes with google_ad_ratio and type 2 with facebook_ad_ratio; 50 draws each way
        // make a stray pick of the zero-weighted type likely to show.
        for (int i = 0; i < 50; i++) assertEquals(1, AppUtils.getRandomAdType(ctx));
        AppUtils.putInt(ctx, "google_ad_ratio", 0);
        AppUtils.putInt(ctx, "facebook_ad_ratio", 100);
        for (int i = 0; i < 50; i++) assertEquals(2, AppUtils.getRandomAdType(ctx));
    }

    @Test
    public void datesAndNames() {
        // 30 Jan to 2 Feb crosses a month end: 31 Jan, 1 Feb and 2 Feb make 3 days. These dates
        // are yyyy-MM-dd, not the dd-MM-yyyy used above.
        assertEquals(3, AppUtils.daysBetween("2024-01-30", "2024-02-02"));
        assertEquals("Flower Design", AppUtils.formatName("flower design"));
    }
}
