/*
 * Base for a screen's requests: subclasses add onSuccess, while a failure is only written to the
 * debug log, tagged with the activity's class name, together with the status and the error.
 * Nothing is shown to the user.
 */
package com.pelvavex.photosuit.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvavex.photosuit.util.Logger;

import cz.msebera.android.httpclient.Header;

/**
 * A response handler for a screen; a failure is logged.
 */
public abstract class ApiResponseHandler extends AsyncHttpResponseHandler {
    public final Activity activity;

    public ApiResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Logger.debug(activity.getClass().getSimpleName(), "request failed (" + statusCode + "): " + error);
    }
}
