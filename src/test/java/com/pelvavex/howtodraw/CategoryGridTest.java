/*
 * Robolectric tests of MainActivity's category grid and of ImagePagerAdapter's image URLs. Each
 * test writes server_url, so the activity fetches categories from a local HTTP server. Folders
 * under images/mehndi become "Name/Level" texts in six slots per page, and the next and previous
 * frames move between pages. A tap is checked through the Intent Robolectric records.
 */
package com.pelvavex.howtodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.CategoryInfoClass;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.AppTestSupport;
import com.pelvavex.photosuit.adapter.ImagePagerAdapter;
import com.pelvavex.photosuit.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J3 the category grid (issue 8) and J4 the step pages' image addresses. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context ctx = RuntimeEnvironment.getApplication();

    /** The visible slots as "Name/Level". */
    static List<String> page(MainActivity a) {
        // The six slots in layout order; index i of the three arrays is one slot.
        View[] items = {a.categoryItem1, a.categoryItem2, a.categoryItem3, a.categoryItem4, a.categoryItem5, a.categoryItem6};
        TextView[] names = {a.categoryNameText1, a.categoryNameText2, a.categoryNameText3, a.categoryNameText4, a.categoryNameText5, a.categoryNameText6};
        TextView[] levels = {a.levelText1, a.levelText2, a.levelText3, a.levelText4, a.levelText5, a.levelText6};
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Only visible slots count, so a last page with one category yields ["Peacock/Hard"].
            if (items[i].getVisibility() == View.VISIBLE) shown.add(names[i].getText() + "/" + levels[i].getText());
        }
        return shown;
    }

    MainActivity grid() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs through onResume, but categories arrive later; a non-empty first name means
        // they are in, and 20 s without it fails here.
        assertTrue(AppTestSupport.waitFor(() -> a.categoryNameText1.getText().length() > 0));
        return a;
    }

    static void click(View v) throws Exception {
        v.performClick();
        // The condition already holds, so waitFor returns before idling; the click's changes must
        // happen inside performClick.
        AppTestSupport.waitFor(() -> true);
    }

    @Test
    public void gridPagesServerCategoriesAndTapOpensDashboard() throws Exception {
        AppTestSupport.useServer(ctx);
        MainActivity a = grid();
        List<String> one = Arrays.asList("Dot Pattern/Easy", "Leaf Line/Easy", "Simple Flower/Easy",
                "Mandala Circle/Medium", "Paisley/Medium", "Bridal Hand/Hard");
        assertEquals(one, page(a));
        click(a.previousFrame); // previous on page 0 does nothing
        assertEquals(one, page(a));
        click(a.nextFrame);
        assertEquals(Arrays.asList("Peacock/Hard"), page(a)); // a-b-c skipped
        click(a.nextFrame); // next on the last page does nothing
        assertEquals(Arrays.asList("Peacock/Hard"), page(a));

        click(a.categoryItem1);
        // Run the looper until the tap's Intent is recorded.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mehndi", open.getStringExtra("main_category_name"));
        // The category travels as Gson JSON: name keeps the raw folder "3-peacock", category and
        // type carry the display name and level, and steps.images carries the folder's files.
        CategoryInfoClass info = new Gson().fromJson(open.getStringExtra("categoryInfoClass"), CategoryInfoClass.class);
        assertEquals("3-peacock/Peacock/Hard/[1.png, 2.png]",
                info.name + "/" + info.category + "/" + info.type + "/" + info.steps.images);

        click(a.previousFrame);
        assertEquals(one, page(a));
    }

    @Test
    public void twelveCategoriesFillTwoPagesAndNamesParseByLevelRule() throws Exception {
        File mehndi = new File(tmp.getRoot(), "images/mehndi");
        // Expected rule: prefixes 1, 2 and 3 read as Easy, Medium and Hard, and 4 or a letter
        // reads as Easy; the part after the dash turns underscores into spaces and is capitalised,
        // e.g. "1-easy_one" to "Easy One".
        for (String n : new String[] {"1-easy_one", "1-fill_a", "1-fill_b", "1-fill_c", "1-fill_d", "1-fill_e",
                "1-fill_f", "1-fill_g", "2-", "2-medium_two", "3-hard_three", "4-other_level", "a-b-c", "nodash",
                "x-letter_level"}) {
            File dir = new File(mehndi, n);
            // mkdirs also creates images/mehndi on the first pass; each folder gets one empty
            // 1.png.
            assertTrue(dir.mkdirs() && new File(dir, "1.png").createNewFile());
        }
        HttpServer server = AppTestSupport.startServer(0, tmp.getRoot().toPath());
        try {
            AppTestSupport.useServer(ctx, server);
            MainActivity a = grid();
            // Twelve kept categories, in folder-name order, fill exactly two pages of six.
            assertEquals(Arrays.asList("Easy One/Easy", "Fill A/Easy", "Fill B/Easy", "Fill C/Easy", "Fill D/Easy",
                    "Fill E/Easy"), page(a));
            click(a.nextFrame);
            List<String> two = Arrays.asList("Fill F/Easy", "Fill G/Easy", "Medium Two/Medium", "Hard Three/Hard",
                    "Other Level/Easy", "Letter Level/Easy"); // "2-", "a-b-c", "nodash" skipped
            assertEquals(two, page(a));
            click(a.nextFrame); // no empty third page
            assertEquals(two, page(a));
            // On the last page the next arrow carries a #424242 multiply tint.
            assertEquals(new PorterDuffColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.MULTIPLY),
                    a.nextButtonImage.getColorFilter());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void stepPagerLoadsOneImagePerStepFromCategoryFolder() throws Exception {
        AppTestSupport.useServer(ctx);
        ArrayList<String> images = new ArrayList<>(Arrays.asList("1.png", "2.png", "3.png"));
        ImagePagerAdapter adapter = new ImagePagerAdapter(ctx, "mehndi", "1-simple_flower",
                AppUtils.getImageLoader(ctx), images);
        assertEquals(3, adapter.getCount());
        FrameLayout container = new FrameLayout(ctx);
        for (int i = 0; i < 3; i++) {
            // instantiateItem adds the ImageView to the container and starts its load, so the
            // loader already holds its URI.
            ImageView view = (ImageView) adapter.instantiateItem(container, i);
            // UIL keys a running load by "<uri>_<width>x<height>".
            String uri = ImageLoader.getInstance().getLoadingUriForView(view).replaceFirst("_\\d+x\\d+$", "");
            // The shared server is running, so startServer(0) returns its base URL; step 0 expects
            // base + "images/mehndi/1-simple_flower/1.png".
            assertEquals(AppTestSupport.startServer(0) + "images/mehndi/1-simple_flower/" + images.get(i), uri);
        }
        assertEquals(3, container.getChildCount());
    }
}
