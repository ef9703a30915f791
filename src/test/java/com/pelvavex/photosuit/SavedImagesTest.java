/*
 * Robolectric tests for the two saved-image lists, MyWorksActivity and DashboardActivity, and the
 * viewers they open. Each test writes small PNG files into the app's saved folder with save(),
 * which also records the expected names. tap() then builds a list, checks that those names are on
 * screen, taps a row and returns the intent that was started, and open() builds whichever activity
 * that intent names. shown() reads the displayed path from either viewer's own field, so
 * pageShareDelete and the delete checks run unchanged on both viewers. Because tap() relies on the
 * names that save() sets, save must always run first.
 */
package com.pelvavex.photosuit;

import static com.pelvavex.photosuit.AppTestSupport.visibleTexts;
import static com.pelvavex.photosuit.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.app.DashboardActivity;
import com.app.ImageDetailsGalleryActivity;
import com.pelvavex.photosuit.util.AppUtils;
import com.smartmob.how.to.draw.mehndi.designs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

/** Jobs J5 (My Works and its viewer) and J6 (the saved gallery and its viewer), issue 9. */
@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    /**
     * One fixed byte array, decoded once from Base64, written as the content of every saved file
     * whatever its name.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==");
    /**
     * The folder whose parent's parent becomes the external storage root in saveThree, so it must
     * sit two levels below that root, as a folder under Pictures does.
     */
    final File dir = AppUtils.getSavedFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared state between save() and tap(): the file names in the order the list is expected to
     * show them; the media-store test sets it directly.
     */
    List<String> names;
    /**
     * Both list screens, so the delete and empty-folder tests loop over them and apply the same
     * checks to each.
     */
    static final List<Class<? extends SavedImagesActivity>> LISTS = List.of(MyWorksActivity.class, DashboardActivity.class);

    /**
     * The order matters: the storage root must be set and the provider cache emptied before any
     * file is written or any share URI is built.
     */
    @Before
    public void saveThree() throws Exception {
        // As on a device, Pictures lies in external storage (Robolectric splits them); FileProvider's
        // static cache of roots must not outlive a test's temp folder.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        // Reflection reaches FileProvider's private static cache; emptying it makes the next
        // lookup build its roots from this test's storage directory instead of an earlier one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Default contents a, b, c; a test that needs others calls save again, and save deletes
        // what is there first.
        save("a.png", "b.png", "c.png");
    }

    @Test
    public void myWorksOpensViewerThatPagesSharesAndDeletes() throws Exception {
        // Row 1 of a, b, c is b, so the viewer should start on index 1 of 3.
        Intent intent = tap(MyWorksActivity.class, 1);
        assertEquals(ImageViewsActivity.class.getName(), intent.getComponent().getClassName());
        // This viewer takes its start index and total as strings, not ints.
        assertEquals("1", intent.getStringExtra("start"));
        assertEquals("3", intent.getStringExtra("total"));
        assertTrue(intent.getStringExtra("FrameCategory").contains(path("b.png")));
        // The viewer dims an arrow it cannot use by multiplying this colour into its image.
        pageShareDelete(open(intent), "#4D4D4D");
    }

    @Test
    public void galleryOpensViewerThatPagesSharesDeletesAndHandsBackAPath() throws Exception {
        Intent intent = tap(DashboardActivity.class, 1);
        assertEquals(ImageDetailsGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery viewer instead gets an int position and the full path list in folder order.
        assertEquals(1, intent.getIntExtra("image_position", -1));
        assertEquals(Arrays.asList(path("a.png"), path("b.png"), path("c.png")), intent.getSerializableExtra("ARRAYLIST"));

        // With isHandleimage set, the download button hands the shown path back as a result
        // instead of deleting it; a copy of the intent keeps the original free of the flag.
        Activity pick = open(new Intent(intent).putExtra("isHandleimage", true));
        click(pick, R.id.frmDownload);
        assertTrue(waitFor(pick::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(path("b.png"), shadowOf(pick).getResultIntent().getStringExtra("sdcardPath"));
        // Back in this mode is expected to finish with result code 9999 rather than RESULT_OK.
        Activity back = open(new Intent(intent).putExtra("isHandleimage", true));
        back.onBackPressed();
        assertEquals(9999, shadowOf(back).getResultCode());

        // The unflagged intent goes through the same paging, share and delete checks, with the
        // gallery's own dim colour.
        pageShareDelete(open(intent), "#424242");
    }

    /**
     * Traced: deleting a at index 0 leaves b, c and shows index 1, c; deleting b at index 1 shows
     * index 0, a; deleting c at index 2 shows index 1, b.
     */
    @Test
    public void deleteShowsTheImageTheRulesPickAndLeavesWhenNoneIsLeft() throws Exception {
        // Index 0 moves on to index 1 of what is left; any other index steps back by one.
        String[] after = {"c.png", "a.png", "b.png"};
        for (Class<? extends SavedImagesActivity> list : LISTS) {
            for (int position = 0; position < 3; position++) {
                // Each pass restores all three files, since the previous pass deleted one of them.
                save("a.png", "b.png", "c.png");
                Activity viewer = open(tap(list, position));
                click(viewer, R.id.frmDownload);
                // The file is gone as soon as the click returns; the newly shown image is awaited
                // separately below.
                assertFalse(new File(path(names.get(position))).exists());
                String expected = path(after[position]);
                assertTrue(list + " at " + position, waitFor(() -> expected.equals(shown(viewer))));
            }
            // With a single file the delete leaves nothing to show, so the viewer must close
            // itself.
            save("a.png");
            Activity viewer = open(tap(list, 0));
            click(viewer, R.id.frmDownload);
            assertTrue(list.getName(), waitFor(viewer::isFinishing));
        }
    }

    @Test
    public void viewerOpenedWithoutAFrameShowsTheStartIndex() throws Exception {
        Intent intent = tap(MyWorksActivity.class, 1);
        // Without FrameCategory the viewer has only the start extra to pick its image from.
        intent.removeExtra("FrameCategory");
        ImageViewsActivity viewer = (ImageViewsActivity) open(intent);
        // frameData is checked first because shown() reads a field of it and would throw while it
        // is still null.
        assertTrue(waitFor(() -> viewer.frameData != null && path("b.png").equals(shown(viewer))));
    }

    @Test
    public void deleteThroughTheMediaStoreRowMovesOn() throws Exception {
        // b is saved through the media store, which names its file and keeps its row.
        save("a.png", "c.png");
        // Only a display name and relative path are given, so the media store chooses the file
        // path itself.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "b.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + dir.getName());
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column gives the path it chose, which can differ from b.png; names therefore
        // takes the real file name.
        try (Cursor cursor = app.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File b = new File(cursor.getString(0));
            // The row exists but its file has no content until these bytes are written.
            Files.write(b.toPath(), PNG);
            // The stored name is placed second so that tap(..., 1) opens it.
            names = Arrays.asList("a.png", b.getName(), "c.png");
            ImageViewsActivity viewer = (ImageViewsActivity) open(tap(MyWorksActivity.class, 1));
            assertTrue(waitFor(() -> b.getPath().equals(shown(viewer))));
            // The file goes, so the plain delete fails; its media row is still there.
            assertTrue(b.delete());
            click(viewer, R.id.frmDownload);
            // Removing b steps back to index 0, a, and the total drops from 3 to 2.
            assertTrue(waitFor(() -> path("a.png").equals(shown(viewer))));
            assertEquals(2, viewer.totalCount);
        }
        try (Cursor cursor = app.getContentResolver().query(row, null, null, null, null)) {
            // No row comes back, so the viewer removed b through the media store row.
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void emptyFolderShowsTheEmptyLine() throws Exception {
        // With no names, save empties the folder and leaves names empty.
        save();
        for (Class<? extends SavedImagesActivity> list : LISTS) {
            Activity screen = Robolectric.buildActivity(list).setup().get();
            assertTrue(list.getName(), waitFor(() -> visibleTexts(screen.getWindow().getDecorView())
                    .contains("No saved images yet")));
        }
    }

    /** From b (index 1 of a, b, c): next to the last, back to the first, share it, delete it. */
    void pageShareDelete(Activity viewer, String dim) throws Exception {
        // Built the same way as the viewer's tint, so equals matches it only on an arrow the
        // viewer has dimmed.
        PorterDuffColorFilter dark = new PorterDuffColorFilter(Color.parseColor(dim), PorterDuff.Mode.MULTIPLY);
        ImageView next = viewer.findViewById(R.id.img_next), previous = viewer.findViewById(R.id.img_previous);
        assertTrue(waitFor(() -> path("b.png").equals(shown(viewer))));
        // At the middle image both directions are open, so neither arrow is dimmed.
        assertFalse(dark.equals(next.getColorFilter()) || dark.equals(previous.getColorFilter()));

        click(viewer, R.id.frm_next);
        // c is last, so next becomes dimmed.
        assertTrue(waitFor(() -> path("c.png").equals(shown(viewer)) && dark.equals(next.getColorFilter())));
        click(viewer, R.id.frm_previous);
        click(viewer, R.id.frm_previous);
        // Two steps back reach a, the first image, which dims previous and lifts the dim from
        // next.
        assertTrue(waitFor(() -> path("a.png").equals(shown(viewer)) && dark.equals(previous.getColorFilter())));
        assertFalse(dark.equals(next.getColorFilter()));

        click(viewer, R.id.frmShare);
        Intent send = shadowOf(viewer).getNextStartedActivity();
        // The send intent may be wrapped in a chooser; unwrapping it lets both forms pass.
        if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's fileprovider authority that ends in
        // a.png and grants read access, not a file path.
        assertEquals("content", uri.getScheme());
        assertEquals(viewer.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/a.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        click(viewer, R.id.frmDownload);
        assertFalse(new File(path("a.png")).exists());
        // Deleting a at index 0 moves to another image; only that the shown path names an existing
        // file is checked.
        assertTrue(waitFor(() -> new File(String.valueOf(shown(viewer))).isFile()));
    }

    /** Clicks a viewer's button once it is enabled, as it is when the image has loaded. */
    static void click(Activity viewer, int id) throws Exception {
        // The buttons turn enabled once the image has loaded; waiting first keeps a click from
        // landing before the viewer has an image.
        assertTrue(waitFor(() -> viewer.findViewById(id).isEnabled()));
        viewer.findViewById(id).performClick();
    }

    /** Starts the list, checks it shows the saved names, taps one and returns the viewer's intent. */
    Intent tap(Class<? extends SavedImagesActivity> list, int position) throws Exception {
        // setup() takes the activity through create, start and resume; the rows fill in later,
        // hence the wait.
        SavedImagesActivity screen = Robolectric.buildActivity(list).setup().get();
        assertTrue(waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).containsAll(names)));
        assertFalse(visibleTexts(screen.getWindow().getDecorView()).contains("No saved images yet"));
        ListView view = screen.findViewById(R.id.savedList);
        // One child per name means every row is laid out, so the child at position is the row for
        // that file.
        assertEquals(names.size(), view.getChildCount());
        // position is passed as both the position and the id of the tapped row.
        view.performItemClick(view.getChildAt(position), position, position);
        // The viewer is only recorded here, not started; open() builds it from this intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so one helper opens either viewer, and
        // setup delivers the intent to it.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static String shown(Activity viewer) {
        // Any viewer other than ImageViewsActivity is treated as the gallery viewer.
        return viewer instanceof ImageViewsActivity ? ((ImageViewsActivity) viewer).frameData.sdcardPath
                : ((ImageDetailsGalleryActivity) viewer).selectedPath;
    }

    String path(String name) {
        // Absolute paths, in the same form as the path strings the viewers hold.
        return new File(dir, name).getAbsolutePath();
    }

    void save(String... files) throws Exception {
        File[] old = dir.listFiles();
        // Every existing file is deleted first, so the folder holds exactly the names given.
        if (old != null) for (File file : old) file.delete();
        // mkdirs runs after the clear because the folder may not exist yet on a first call.
        dir.mkdirs();
        names = Arrays.asList(files);
        for (String name : files) Files.write(new File(dir, name).toPath(), PNG);
    }
}
