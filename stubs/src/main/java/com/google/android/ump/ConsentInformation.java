// Stand-in for Google User Messaging Platform: ConsentInformation. Consent is not required here:
// an update succeeds (posted on the main looper), the status is NOT_REQUIRED and no form is available.
// Offline, as the real one needs its server, the update fails instead.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A class here; in UMP it is an interface obtained from
 * UserMessagingPlatform.getConsentInformation.
 */
public class ConsentInformation {

    public void requestConsentInfoUpdate(final Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener onSuccess,
                                         final OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    onSuccess.onConsentInfoUpdateSuccess();
                } else {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "No internet connection."));
                }
            }
        });
    }

    /**
     * Fixed at NOT_REQUIRED even before any update; UMP reports UNKNOWN until an update succeeds.
     */
    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
