/*
 * Describes one category from the server's list, with its thumbnail and the file names of its step
 * images, which ImagePagerAdapter joins to the image base URL.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * One category: name is the server's "level-name" folder, type and category are the level and
 * the display name parsed from it.
 */
public class CategoryInfoClass {
    public String name;
    public String category;
    public String type;
    public Steps steps;

    public static class Steps {
        public String thumb_image;
        public ArrayList<String> images;
    }
}
