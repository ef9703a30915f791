/*
 * Builds every server URL by appending a fixed path to the base, so the base must end with a
 * slash; without one, the base and "api/appdata" run together. The main category is a constant.
 */
package com.pelvavex.photosuit.api;

import android.content.Context;
import android.os.Build;

import com.android.objects.FrameData;
import com.loopj.android.http.RequestParams;
import com.pelvavex.photosuit.util.AppUtils;
import com.smartmob.how.to.draw.mehndi.designs.R;

/**
 * The server's addresses. The base comes from the "server_url" preference, else from the
 * server_url string resource.
 */
public class ApiEndpoints {
    public static final String MAIN_CATEGORY = "mehndi";

    public static String getBaseUrl(Context context) {
        return AppUtils.getString(context, "server_url", context.getString(R.string.server_url));
    }

    public static String getAppDataUrl(Context context) {
        return getBaseUrl(context) + "api/appdata";
    }

    public static String getUpdateUrl(Context context) {
        return getBaseUrl(context) + "api/update";
    }

    public static String getCategoryUrl(Context context) {
        // The category list is filtered by the main category, passed as a query parameter.
        return getBaseUrl(context) + "api/categories?category=" + getMainCategoryName(context);
    }

    public static String getImageBaseUrl(Context context) {
        return getBaseUrl(context) + "images/";
    }

    /**
     * Ignores context and always returns MAIN_CATEGORY.
     */
    public static String getMainCategoryName(Context context) {
        return MAIN_CATEGORY;
    }

    public static String getImageUri(Context context, FrameData frameData) {
        return AppUtils.getFileUri(context, frameData.sdcardPath);
    }

    /** What the app-data and update calls tell the server about this install. */
    public static RequestParams getRequestParams(Context context) {
        // Every value is sent as a string; notification_open is read from preferences, 0 when
        // unset.
        RequestParams params = new RequestParams();
        params.put("package_name", context.getPackageName());
        params.put("version_code", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("notification_open", String.valueOf(AppUtils.getInt(context, "notification_open", 0)));
        return params;
    }
}
