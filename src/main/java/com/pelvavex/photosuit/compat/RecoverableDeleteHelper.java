package com.pelvavex.photosuit.compat;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

/**
 * When the app may not delete a MediaStore item it does not own, the RecoverableSecurityException
 * carries the action whose PendingIntent asks the user to allow it.
 */
public class RecoverableDeleteHelper {

    public static RemoteAction getUserAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}
