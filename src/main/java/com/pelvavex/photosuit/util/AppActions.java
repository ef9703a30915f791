/*
 * Opens store pages, and shares the app or a saved image through chooser intents. It also keeps
 * the ad ids as static strings that AppUtils.applyDefaults fills from preferences.
 */
package com.pelvavex.photosuit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.smartmob.how.to.draw.mehndi.designs.R;

import java.io.File;

/**
 * Store, sharing and rating actions, and the ad ids last read or received.
 */
public class AppActions {
    /**
     * These stay empty until applyDefaults runs.
     */
    public static String appOpenId = "";
    public static String interstitialId = "";
    public static String bannerId = "";
    public static String fbBannerId = "";
    public static String fbInterstitialId = "";
    public static String fbNativeId = "";

    public static void openPlayStore(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openMoreApps(Context context) {
        // The developer name is uri-encoded, so spaces and symbols survive in the search query.
        String developer = Uri.encode(context.getString(R.string.developer_name));
        openStore(context, "market://search?q=pub:" + developer, "https://play.google.com/store/search?q=pub:" + developer);
    }

    public static void rateApp(Context context) {
        openPlayStore(context, context.getPackageName());
    }

    /** The store app when there is one, else the store's web page. */
    public static void openStore(Context context, String marketUri, String webUri) {
        // The market: scheme needs a store app. Without one, startActivity throws
        // ActivityNotFoundException, and the https page opens instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the app name followed by its store web address.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /**
     * Shares the image at the given path or file uri through the app's FileProvider, so the
     * receiving app may read it; name is its title.
     */
    public static void shareImage(Context context, String image, String name) {
        File file = new File(Uri.parse(image).getPath());
        // The authority is the package name plus .fileprovider; FileProvider throws
        // IllegalArgumentException for a file outside the paths it is configured for.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Only the last part of name is used, so a full path becomes just its file name.
        intent.putExtra(Intent.EXTRA_SUBJECT, new File(name).getName());
        // Without this flag, the receiving app could not open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /** The height an image may take: the screen's. */
    public static int getRequiredHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
