/*
 * Turns the saved images into FrameData and gives their paths to the list. A tap opens
 * ImageViewsActivity with the tapped frame as JSON, plus its index and the frame count.
 */
package com.pelvavex.photosuit;

import android.content.Intent;

import com.android.objects.FrameData;
import com.google.gson.Gson;
import com.pelvavex.photosuit.util.AppUtils;

import java.util.ArrayList;

/**
 * My Works: the saved frames; a tap opens ImageViewsActivity on that frame.
 */
public class MyWorksActivity extends SavedImagesActivity {

    public ArrayList<FrameData> frames = new ArrayList<>();

    @Override
    public ArrayList<String> loadPaths() {
        // frames is replaced on every load and the paths are taken from it in the same order, so a
        // list position also indexes frames.
        frames = AppUtils.getSavedFrames();
        ArrayList<String> paths = new ArrayList<>();
        for (FrameData frame : frames) {
            paths.add(frame.sdcardPath);
        }
        return paths;
    }

    @Override
    public void openViewer(int position) {
        Intent intent = new Intent(getActivityContext(), ImageViewsActivity.class);
        // Index and count are sent as strings, not ints.
        intent.putExtra("start", String.valueOf(position));
        intent.putExtra("total", String.valueOf(frames.size()));
        intent.putExtra("FrameCategory", new Gson().toJson(frames.get(position)));
        startActivity(intent);
    }
}
