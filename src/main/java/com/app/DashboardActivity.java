/*
 * Supplies SavedImagesActivity with the image paths from the saved folder, sorted by name, and
 * opens the gallery viewer with the whole list and the tapped index.
 */
package com.app;

import android.content.Intent;

import com.pelvavex.photosuit.SavedImagesActivity;
import com.pelvavex.photosuit.util.AppUtils;

import java.util.ArrayList;

/**
 * The saved-image gallery list; a tap opens ImageDetailsGalleryActivity at that image.
 */
public class DashboardActivity extends SavedImagesActivity {

    @Override
    public ArrayList<String> loadPaths() {
        return AppUtils.getSavedImagePaths();
    }

    @Override
    public void openViewer(int position) {
        Intent intent = new Intent(getActivityContext(), ImageDetailsGalleryActivity.class);
        // savedPaths is an ArrayList, so it travels as a Serializable extra holding the list as
        // currently shown.
        intent.putExtra("ARRAYLIST", savedPaths);
        intent.putExtra("image_position", position);
        startActivity(intent);
    }
}
