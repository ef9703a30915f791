/*
 * Carries the settings block of the server's answer as Gson reads it, matching each field to the
 * JSON key of the same name; a key absent from the JSON leaves an int at 0 and an object or string
 * null. The nested classes hold the grouped ad ids, the two ad weights and the more-apps entries.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * The settings part of the server's answer: ad ids, ad ratios, positions, update data and the
 * more-apps entries.
 */
public class MetaValuesData {
    public AdmobAdId admob_ad_id;
    public FbAdId fb_ad_id;
    public AdRatio ad_ratio;
    public int rate_us_count;
    public int progress_delay;
    public int rotate_data;
    public int show_progress;
    public int reload_ad_view;
    public int visible_more_apps;
    public String interstitial_position;
    public String direct_position;
    public String rotate_position;
    public String show_ad_after_days;
    /**
     * DialogHelper.showUpdateDialog offers an update for 1, insists on it for 2 and shows nothing
     * for any other value.
     */
    public int update_app;
    public String update_url;
    public int current_version_code;
    public ArrayList<AddData> addDatas;

    public static class AdmobAdId {
        public String appOpen;
        public String interstitial;
        public String banner;
    }

    public static class FbAdId {
        public String banner;
        public String interstitial;
        public String nativefb;
    }

    public static class AdRatio {
        public int google_ad_ratio;
        public int facebook_ad_ratio;
    }

    public static class AddData {
        public String name;
        public String image;
        public String package_name;
    }
}
