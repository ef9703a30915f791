/*
 * Tests StartActivity's home screen: the tiles that first ask for the media permission, the three
 * more-apps slots, the buttons and privacy link, back twice to leave, the cached category list and
 * the update prompt. launch() points the app at the local server, stores an update answer under
 * updateappdata when one is given, forces the more-apps row on and idles the looper long enough
 * for the slots to fill. startedClass() and the tests both take the next started intent, so each
 * check uses up the intent it reads.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.DashboardActivity;
import com.pelvavex.howtodraw.MainActivity;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.ExitChecker;
import com.smartmob.how.to.draw.mehndi.designs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen: its tiles, more-apps slots, buttons, back, server data and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen on the server stand-in, with the more-apps row shown and maybe a stored update answer. */
    private static StartActivity launch(String storedAnswer) throws Exception {
        AppTestSupport.useServer(app());
        // A stored update answer, if given, is read at launch in place of one fetched from the
        // server.
        if (storedAnswer != null) AppUtils.putString(app(), "updateappdata", storedAnswer);
        AppUtils.putBoolean(app(), "moreeapp_show", true);
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the slots fill 10 ms in
        return a;
    }

    private static String answer(String metaExtra) {
        // Builds an accepted answer (status code 1) around the given meta values; an empty string
        // gives empty meta values.
        return "{\"statuscode\":1,\"meta_values\":{" + metaExtra + "}}";
    }

    private static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started or when the intent has no explicit component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    private static View button(View v, String text) {
        // A depth-first search of the view tree by exact button text; it returns the first match,
        // or null.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void tilesAskForMediaPermissionAndOpenTheirScreens() throws Exception {
        StartActivity a = launch(null);
        String perm = Manifest.permission.READ_MEDIA_IMAGES;
        int[] tiles = {R.id.lyStart, R.id.lyIdeas};
        Class<?>[] screens = {DashboardActivity.class, MainActivity.class};
        for (int i = 0; i < 2; i++) {
            // Denying the permission again on each pass makes every tile go through the prompt at
            // least once.
            shadowOf(app()).denyPermissions(perm);
            a.findViewById(tiles[i]).performClick();
            // The prompt comes as a started intent; taking it here leaves nothing else, which
            // startedClass confirms by returning null.
            Intent prompt = shadowOf(a).getNextStartedActivity();
            assertNull(startedClass(a));
            assertEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            // The person allows it; the prompt's answer opens the tile's screen, as later taps do.
            shadowOf(app()).grantPermissions(perm);
            // The prompt's result carries the permission names and results under these extras; a
            // result of 0 means granted.
            String extra = "android.content.pm.extra.REQUEST_PERMISSIONS_";
            shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(extra + "NAMES", new String[]{perm}).putExtra(extra + "RESULTS", new int[]{0}));
            assertEquals(screens[i].getName(), startedClass(a));
            // With the permission held, a later tap opens the screen at once.
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(a));
        }
        // My works opens its screen without any permission prompt.
        a.findViewById(R.id.lymywork).performClick();
        assertEquals(MyWorksActivity.class.getName(), startedClass(a));
    }

    @Test
    public void moreAppsTapOpensStoreForThatSlotsPackage() throws Exception {
        // Two stored entries fill slots 1 and 2; slot 3 keeps the bundled third app.
        StartActivity a = launch(answer("\"addDatas\":[{\"name\":\"A\",\"image\":\"\",\"package_name\":\"com.test.a\"},"
                + "{\"name\":\"B\",\"image\":\"\",\"package_name\":\"com.test.b\"}]"));
        // Slot 1 is tapped by its image, slot 2 by its text and slot 3 by its image, covering both
        // views of the slots.
        int[] views = {R.id.img_moreapps_1, R.id.txt_moreapps_2, R.id.img_moreapps_3};
        String[] pkgs = {"com.test.a", "com.test.b", a.getString(R.string.moreapps_package_3)};
        // Each slot opens the store page for its own package, not one shared page.
        for (int i = 0; i < 3; i++) {
            a.findViewById(views[i]).performClick();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " market://details?id=" + pkgs[i], store.getAction() + " " + store.getDataString());
        }
        // An answer without entries gives the bundled three.
        StartActivity b = launch(answer("\"addDatas\":[]"));
        b.findViewById(R.id.txt_moreapps_1).performClick();
        assertEquals("market://details?id=" + b.getString(R.string.moreapps_package_1),
                shadowOf(b).getNextStartedActivity().getDataString());
        // So does an accepted answer without meta values.
        StartActivity c = launch("{\"statuscode\":1}");
        c.findViewById(R.id.txt_moreapps_1).performClick();
        assertEquals("market://details?id=" + c.getString(R.string.moreapps_package_1),
                shadowOf(c).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceFinishes() throws Exception {
        // With the last press at minus the interval, the gap to any clock reading of 0 or more is
        // at least the interval, so the first press below counts as a first press.
        ExitChecker.lastBackPress = -ExitChecker.EXIT_INTERVAL; // static state from earlier tests
        StartActivity a = launch(null);
        a.onBackPressed();
        assertEquals("Press Back twice to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void buttonsAndPrivacyLinkStartTheirIntents() throws Exception {
        StartActivity a = launch(null);
        View root = a.getWindow().getDecorView();
        // Each button is found by its visible text, so these checks depend on the English labels.
        button(root, "More apps").performClick();
        assertEquals("market://search?q=pub:" + android.net.Uri.encode(a.getString(R.string.developer_name)),
                shadowOf(a).getNextStartedActivity().getDataString());
        button(root, "Share app").performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + a.getPackageName()));
        button(root, "Rate us").performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // Tapping rate us is expected to leave app_open_count at -1.
        assertEquals(-1, AppUtils.getInt(a, "app_open_count", 0));
        button(root, "Feedback").performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(a.getString(R.string.support_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        a.findViewById(R.id.tvpolicy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), startedClass(a));
    }

    @Test
    public void categoryListIsFetchedAndCached() throws Exception {
        StartActivity a = launch(null);
        // The list is fetched in the background, so the test waits for the cached JSON to hold its
        // key.
        assertTrue(AppTestSupport.waitFor(() -> AppUtils.getString(a, "category_json_data", "").contains("categoryInfoClasses")));
    }

    @Test
    public void updateDialogOnlyForHigherVersion() throws Exception {
        // A version code of 1 brings no dialog, while 2 does, so only a newer version prompts an
        // update.
        launch(answer("\"update_app\":1,\"current_version_code\":1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StartActivity a = launch(answer("\"update_app\":1,\"current_version_code\":2"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.update_title), shadowOf(d).getTitle().toString());
    }

    @Test
    public void result111RefetchesUpdateData2sLater() throws Exception {
        StartActivity a = launch(null);
        a.onActivityResult(111, Activity.RESULT_OK, null);
        // At 1.9 s the refetch has not yet run and the stored answer is still empty; the next wait
        // lets the 2 s delay pass and the fetched answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("", AppUtils.getString(a, "updateappdata", ""));
        assertTrue(AppTestSupport.waitFor(() -> AppUtils.getString(a, "updateappdata", "").contains("addDatas")));
    }
}
