/*
 * Subclasses supply loadPaths and openViewer. onResume refills savedPaths in place, and the one
 * adapter reads that list directly, so the ListView shows the latest load. The banner goes into
 * adLayout only while ads are enabled.
 */
package com.pelvavex.photosuit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;
import com.smartmob.how.to.draw.mehndi.designs.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the saved images, each as a thumbnail and its file name. A tap opens the viewer of the
 * subclass. The list is reloaded in onResume, since the viewer may have deleted files.
 */
public abstract class SavedImagesActivity extends LocalBaseActivity {

    /**
     * Stays the same list object for the activity's life; onResume clears and refills it instead
     * of replacing it, because the adapter reads this field.
     */
    public ArrayList<String> savedPaths = new ArrayList<>();

    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return savedPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return savedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // A row is built only when none is recycled: a horizontal LinearLayout with the
            // thumbnail as child 0 and the name as child 1. The lines below find them by those
            // indexes, so that order must stay.
            if (row == null) {
                LinearLayout layout = new LinearLayout(SavedImagesActivity.this);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                // 64 dp in pixels; at density 3 that is 192.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                ImageView thumb = new ImageView(SavedImagesActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(thumb, size, size);
                layout.addView(new TextView(SavedImagesActivity.this));
                row = layout;
            }
            String path = savedPaths.get(position);
            ImageView thumb = (ImageView) ((LinearLayout) row).getChildAt(0);
            AppUtils.getImageLoader(getActivityContext()).displayImage("file://" + path, thumb);
            ((TextView) ((LinearLayout) row).getChildAt(1)).setText(new File(path).getName());
            return row;
        }
    };

    /** The paths of the saved images, in the order shown. */
    public abstract ArrayList<String> loadPaths();

    /** Opens the viewer on the image at position. */
    public abstract void openViewer(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);
        ListView listView = findViewById(R.id.savedList);
        // The empty text is shown in place of the list while savedPaths is empty.
        listView.setEmptyView(findViewById(R.id.emptyText));
        listView.setAdapter(adapter);
        // The click position indexes savedPaths, which is what subclasses use in openViewer.
        listView.setOnItemClickListener((parent, view, position, id) -> openViewer(position));

        if (AppUtils.isAdsEnabled(getActivityContext()))
            initBannerAd(R.id.adLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        savedPaths.clear();
        savedPaths.addAll(loadPaths());
        adapter.notifyDataSetChanged();
    }
}
