/*
 * Gathers the static helpers the screens share. Every preference read and write goes to one
 * private file reached through the application context, and writes use apply. The ad rules are
 * counters and flags kept in that same file, which these methods compare, count and reset. Dates
 * are read and written in UTC with US symbols. Saved images live in one folder under the public
 * pictures folder; they are listed by name, and the media scanner is told after changes.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.android.objects.FrameData;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Preferences, network, ad rules, dates, typefaces, the image loader, the http client setup and
 * the saved images.
 */
public class AppUtils {
    public static final String PREFS = "app_prefs";
    /**
     * One shared generator serves both ad draws and shuffles.
     */
    public static final Random RANDOM = new Random();

    // ────────────── PREFERENCES ──────────────

    public static SharedPreferences prefs(Context context) {
        // Using the application context means every caller, activity or not, reaches the same
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background, but the in-memory values change at once, so a read right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ────────────── AD RULES ──────────────

    /** The server's answer turned ads off (disabled_ad 1). */
    public static boolean isAdDisabled(Context context) {
        return getBoolean(context, AppConstants.AD_DISABLE_AD, false);
    }

    /** The server's answer said the service is gone (statuscode 3). */
    public static boolean isServiceDisabled(Context context) {
        return getBoolean(context, AppConstants.KEY_SERVICE_UNAVAILABLE, false);
    }

    /** Ads are blocked when the server disabled them or the service. */
    public static boolean isAdsBlocked(Context context) {
        return isAdDisabled(context) || isServiceDisabled(context);
    }

    public static boolean isAdsEnabled(Context context) {
        return !isAdsBlocked(context);
    }

    /**
     * A user is ad-free until show_ad_after_days have passed since last_user_ad_update_date, the
     * day of the first start.
     */
    public static boolean isAdFree(Context context) {
        // A day count of zero or less, or no stored first date, means the user is never ad-free.
        int days = getInt(context, "show_ad_after_days", 0);
        String first = getString(context, "last_user_ad_update_date", "");
        if (days <= 0 || first.length() == 0) {
            return false;
        }
        // The stored dd-MM-yyyy date is turned into yyyy-MM-dd and compared with today in UTC.
        // With show_ad_after_days 5 and 2 days passed, 2 < 5, so the user is ad-free; from day 5
        // on they are not. An unreadable stored date makes daysBetween return 0, which counts as
        // ad-free.
        return daysBetween(convertDate(first, "dd-MM-yyyy", "yyyy-MM-dd"), formatDate(new Date().getTime(), "yyyy-MM-dd")) < days;
    }

    public static void incrementAdCounter(Context context) {
        // Adds one to ad_counter_progress, which starts from 0 when unset.
        putInt(context, "ad_counter_progress", getInt(context, "ad_counter_progress", 0) + 1);
    }

    /** The interstitial comes when ad_counter_progress reaches the stored interstitial position. */
    public static void updateProgressAdCount(Context context) {
        // Copies interstitial_position, 7 when unset, into progress_ad_count.
        putInt(context, "progress_ad_count", getInt(context, "interstitial_position", 7));
    }

    public static void resetAdCounters(Context context) {
        putInt(context, "ad_counter_progress", 0);
    }

    /** After an interstitial is closed, counting starts again. */
    public static void handleAdDismissed(Context context) {
        resetAdCounters(context);
    }

    public static void incrementRotateCount(Context context) {
        putInt(context, "rotate_count", getInt(context, "rotate_count", 0) + 1);
    }

    /** True once every rotate_position calls; the count then starts again. */
    public static boolean canShowRotateAd(Context context) {
        // With rotate_position 3, counts 0, 1 and 2 give false; at 3 it returns true and sets the
        // count back to 0. Only incrementRotateCount raises the count. A rotate_position of 0 or
        // less makes every call true.
        if (getInt(context, "rotate_count", 0) >= getInt(context, "rotate_position", 3)) {
            putInt(context, "rotate_count", 0);
            return true;
        }
        return false;
    }

    /** 1 for Google, 2 for Facebook, drawn by google_ad_ratio against facebook_ad_ratio. */
    public static int getRandomAdType(Context context) {
        // Negative stored ratios count as 0; the defaults, 100 and 0, give type 1 on every draw.
        int google = Math.max(0, getInt(context, "google_ad_ratio", 100));
        int facebook = Math.max(0, getInt(context, "facebook_ad_ratio", 0));
        // nextInt(0) would throw, so when both ratios are zero the result is type 1.
        if (google + facebook == 0) {
            return 1;
        }
        // nextInt of the sum is even over 0 to sum minus one, and values below google give 1. With
        // 70 and 30, draws 0 to 69 give 1 and 70 to 99 give 2.
        return RANDOM.nextInt(google + facebook) < google ? 1 : 2;
    }

    public static void trackBannerRequest(Context context) {
        // Counts banner requests in preferences, from 0 when unset.
        putInt(context, "banner_request_count", getInt(context, "banner_request_count", 0) + 1);
    }

    public static void trackInterstitialRequest(Context context) {
        putInt(context, "interstitial_request_count", getInt(context, "interstitial_request_count", 0) + 1);
    }

    /** Writes the default ad ids where none is stored, and loads the stored ones into AppActions. */
    public static void applyDefaults(Context context) {
        String[][] ids = {
                {PrefKeys.ADMOB_APP_OPEN_ID_KEY, AdDefaults.ADMOB_APP_OPEN_ID_VALUE},
                {PrefKeys.ADMOB_BANNER_ID_KEY, AdDefaults.ADMOB_BANNER_ID_VALUE},
                {PrefKeys.ADMOB_INTERSTITIAL_ID_KEY, AdDefaults.ADMOB_INTERSTITIAL_ID_VALUE},
                {PrefKeys.FBAD_BANNER_KEY, AdDefaults.FBAD_BANNER_VALUE},
                {PrefKeys.FBAD_INTERSTITIAL_KEY, AdDefaults.FBAD_INTERSTITIAL_VALUE}};
        for (String[] id : ids) {
            // Only a missing or empty key gets its default, so an id already stored is kept.
            if (getString(context, id[0], "").length() == 0) {
                putString(context, id[0], id[1]);
            }
        }
        // These reads use the AppConstants keys and run after the defaults are written; a key with
        // nothing stored leaves the field empty.
        AppActions.appOpenId = getString(context, AppConstants.KEY_APP_OPEN_ID, "");
        AppActions.bannerId = getString(context, AppConstants.KEY_BANNER_ID, "");
        AppActions.interstitialId = getString(context, AppConstants.KEY_INTERSTITIAL_ID, "");
        AppActions.fbBannerId = getString(context, AppConstants.KEY_FB_BANNER_ID, "");
        AppActions.fbInterstitialId = getString(context, AppConstants.KEY_FB_INTERSTITIAL_ID, "");
        AppActions.fbNativeId = getString(context, AppConstants.KEY_FB_NATIVE_ID, "");
    }

    // ────────────── DATES AND TEXT ──────────────

    public static SimpleDateFormat dateFormat(String pattern) {
        // A new formatter is made on each call, so none is shared; UTC keeps day boundaries the
        // same on every device.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String formatDate(long time, String pattern) {
        return dateFormat(pattern).format(new Date(time));
    }

    public static String convertDate(String date, String fromPattern, String toPattern) {
        try {
            // Parses with one pattern and prints with the other; dd-MM-yyyy to yyyy-MM-dd reverses
            // the order of day and year. When parsing fails, the input comes back unchanged.
            return dateFormat(toPattern).format(dateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            Logger.logException(e);
            return date;
        }
    }

    /** Whole days from the first yyyy-MM-dd date to the second; 0 when either can't be read. */
    public static int daysBetween(String from, String to) {
        try {
            long diff = dateFormat("yyyy-MM-dd").parse(to).getTime() - dateFormat("yyyy-MM-dd").parse(from).getTime();
            // Integer division drops part days. Both dates are UTC midnights, so 259200000 ms
            // gives exactly 3; an earlier second date gives a negative count.
            return (int) (diff / (24L * 60 * 60 * 1000));
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        }
    }

    /** Each word starts with a capital: "flower design" gives "Flower Design". */
    public static String formatName(String name) {
        StringBuilder builder = new StringBuilder();
        // Trimming, then splitting on runs of whitespace, drops extra spaces. Only the first
        // letter of each word is raised, the rest is kept, so "dESIGN" becomes "DESIGN". An empty
        // name gives an empty string.
        for (String word : name.trim().split("\\s+")) {
            if (word.length() == 0) continue;
            if (builder.length() > 0) builder.append(' ');
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    public static List<Integer> shuffle(List<Integer> list) {
        // Shuffles a copy, so the caller's list keeps its order.
        List<Integer> shuffled = new ArrayList<>(list);
        Collections.shuffle(shuffled, RANDOM);
        return shuffled;
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 when the package manager does not know this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Context getDialogContext(Context context) {
        // Returns the context it is given, unchanged.
        return context;
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    // ────────────── IMAGE LOADER AND HTTP CLIENT ──────────────

    /** The shared Universal Image Loader, initialised on first use. */
    public static ImageLoader getImageLoader(Context context) {
        // Initialisation runs once per process, and later calls reuse that first configuration,
        // with memory and disk caching as the default for every displayImage.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options).build());
        }
        return imageLoader;
    }

    public static void setupClient(Context context, AsyncHttpClient client) {
        // 60 seconds of timeout; the user agent comes from User_Agent and is empty when unset.
        client.setTimeout(60 * 1000);
        client.setEnableRedirects(true);
        client.setUserAgent(getString(context, "User_Agent", ""));
    }

    // ────────────── SAVED IMAGES ──────────────

    /** The app's own folder under the device's pictures folder. */
    public static File getSavedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.SAVED_FOLDER);
    }

    /** Makes the saved-images folder; with scan, tells the media store about it. */
    public static void prepareStorage(Context context, boolean scan) {
        File folder = getSavedFolder();
        // A failure to create the folder is only logged, and the method carries on.
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.debug(Logger.TAG, "Cannot create " + folder);
        }
        if (scan) {
            // Scanning the folder makes it known to the media store.
            scanMediaFile(context, folder);
        }
    }

    /** Paths of the saved images, by name. */
    public static ArrayList<String> getSavedImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = getSavedFolder().listFiles();
        if (files != null) {
            // Files compare by path, so names sort by character code: upper case before lower, and
            // "img10" before "img2".
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.US);
                // The extension test ignores case, so .PNG counts; folders and other files are
                // skipped.
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static ArrayList<FrameData> getSavedFrames() {
        ArrayList<FrameData> frames = new ArrayList<>();
        for (String path : getSavedImagePaths()) {
            FrameData frame = new FrameData();
            frame.sdcardPath = path;
            frames.add(frame);
        }
        return frames;
    }

    /** A saved image's full path, from its path or its file name. */
    public static String getSdcardPath(Context context, String pathOrName) {
        if (pathOrName == null) {
            // null gives an empty path, for which isImageSaved answers false.
            return "";
        }
        // A leading slash marks a full path, which is kept as is; anything else is taken as a name
        // inside the saved folder.
        return pathOrName.startsWith("/") ? pathOrName : new File(getSavedFolder(), pathOrName).getAbsolutePath();
    }

    public static boolean isImageSaved(Context context, String pathOrName) {
        return new File(getSdcardPath(context, pathOrName)).isFile();
    }

    public static boolean deleteImageFile(Context context, File file) {
        boolean deleted = file.delete();
        if (deleted) {
            // Only a successful delete is scanned, so the media store drops the entry.
            scanMediaFile(context, file);
        }
        return deleted;
    }

    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static String getFileUri(Context context, String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
