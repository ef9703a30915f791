/*
 * Tests Main2Activity's buttons and ad counters, the PrivacyPolicy page and its loading dialog,
 * and the custom views CTextView, CBTextView, NestingViewPager and AVLoadingIndicatorView. The ad
 * state on AdManager and LocalBaseActivity is static, so resetShared clears it before each test.
 * pager() gives a NestingViewPager an adapter with two plain pages so that touches have something
 * to act on.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.*;
import static com.pelvavex.photosuit.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.android.progressview.AVLoadingIndicatorView;
import com.android.views.CBTextView;
import com.android.views.CTextView;
import com.android.views.NestingViewPager;
import com.pelvavex.howtodraw.MainActivity;
import com.pelvavex.photosuit.util.AdManager;
import com.pelvavex.photosuit.util.AppUtils;
import com.smartmob.how.to.draw.mehndi.designs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** J8 Main2Activity, J7 PrivacyPolicy, J10 the custom views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void resetShared() {
        // The interstitial and its loaded flag are static, so without this reset they would carry
        // over from an earlier test in the same process.
        AdManager.destroy(RuntimeEnvironment.getApplication());
        LocalBaseActivity.googleInterstitial = null;
        LocalBaseActivity.googleInterstitialLoaded = false;
    }

    @Test
    public void main2ButtonsOpenCategoriesAndDriveAds() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // bn2 opens MainActivity directly, and nothing else is started after it.
        a.findViewById(R.id.bn2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Two taps on bn1 start nothing; they only raise ad_counter_progress from 0 to 2.
        a.findViewById(R.id.bn1).performClick();
        a.findViewById(R.id.bn1).performClick();
        assertEquals(2, AppUtils.getInt(a, "ad_counter_progress", 0));
        assertEquals(7, AppUtils.getInt(a, "progress_ad_count", 0));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyShowsLoaderUntilPageFinished() {
        // The theme colour is stored before launch so the loader's tint can be checked as opaque
        // red.
        AppUtils.putString(RuntimeEnvironment.getApplication(), "APP_COLOR_THEME", "#FF0000");
        PrivacyPolicy a = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("https://apps.example/extras/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(a.materialProgressDialog.dialog.isShowing());
        assertEquals(0xFFFF0000, a.materialProgressDialog.progressBar.getIndeterminateTintList().getDefaultColor());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client's page-finished callback by hand stands for the page load ending,
        // which hides the dialog.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(a.materialProgressDialog.dialog.isShowing());

        // The client takes over every link: it returns true, loads the URL in the same view and
        // shows the loader again until that page finishes.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://apps.example/terms.html"));
        assertEquals("https://apps.example/terms.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(a.materialProgressDialog.dialog.isShowing());
        client.onPageFinished(web, "https://apps.example/terms.html");
        assertFalse(a.materialProgressDialog.dialog.isShowing());
    }

    @Test
    public void customTextViewsApplyRegularAndBoldTypeface() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Typeface.NORMAL, new CTextView(a).getTypeface().getStyle());
        // Regular style from the code constructor and bold from the attribute constructor.
        assertEquals(Typeface.BOLD, new CBTextView(a, Robolectric.buildAttributeSet().build()).getTypeface().getStyle());
    }

    @Test
    public void nestingViewPagerPagesOnlyWhileEnabled() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NestingViewPager coded = pager(new NestingViewPager(a));
        NestingViewPager inflated = pager(new NestingViewPager(a, Robolectric.buildAttributeSet().build()));
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Built in code, the pager starts with paging off, so it neither intercepts nor handles
        // the touch.
        assertFalse(coded.onInterceptTouchEvent(down));
        assertFalse(coded.onTouchEvent(down));
        // Built from attributes, it starts with paging on; setPagingEnabled switches either one
        // the other way.
        assertTrue(inflated.onTouchEvent(down));
        coded.setPagingEnabled(true);
        assertTrue(coded.onTouchEvent(down));
        inflated.setPagingEnabled(false);
        assertFalse(inflated.onTouchEvent(down));
    }

    static NestingViewPager pager(NestingViewPager p) {
        // Two views, each added to and removed from the container by the pager.
        p.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int i) { View v = new View(c.getContext()); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
        });
        return p;
    }

    @Test
    public void loadingIndicatorTurnsOnlyWhileShown() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AVLoadingIndicatorView v = new AVLoadingIndicatorView(a, Robolectric.buildAttributeSet().build());
        a.setContentView(v);
        // Idling lets the view finish attaching before its frames are checked.
        idle(100);
        // onDraw is protected, so reflection calls it to draw one frame directly.
        Method onDraw = AVLoadingIndicatorView.class.getDeclaredMethod("onDraw", Canvas.class);
        onDraw.setAccessible(true);
        // The flag is cleared before the frame, so only an invalidation asked for by that frame
        // counts.
        shadowOf(v).clearWasInvalidated();
        onDraw.invoke(v, new Canvas()); // a frame while shown asks for the next one
        // One frame is expected to leave the angle at 10.
        assertEquals(10f, v.angle, 0f);
        // The request for the next frame is posted, so the looper must run before it shows.
        idle(30);
        assertTrue(shadowOf(v).wasInvalidated());

        // Once GONE, a drawn frame must ask for no further frames.
        v.setVisibility(View.GONE);
        idle(100);
        shadowOf(v).clearWasInvalidated();
        onDraw.invoke(v, new Canvas());
        idle(100);
        assertFalse(shadowOf(v).wasInvalidated());
    }

}
