/*
 * Builds alert dialogs and passes each one through show, which dismisses the dialog held before
 * and keeps the new one. At most one of these dialogs is therefore tracked and open at a time, and
 * isShowing and dismiss act on it. showMessage is a toast and does not touch it.
 */
package com.pelvavex.photosuit.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.smartmob.how.to.draw.mehndi.designs.R;

/**
 * The app's dialogs: permission, connection, message, no service and update. It keeps the dialog
 * it showed last.
 */
public class DialogHelper {
    public AlertDialog dialog;

    /**
     * Dismissing first means a new dialog replaces the old one instead of stacking on top of it.
     */
    public AlertDialog show(AlertDialog.Builder builder) {
        dismiss();
        dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Storage permission refused for good: the way to the app's settings. */
    public void showPermissionDialog(final Activity activity) {
        // Open settings goes to the app's page in system settings, found by a package: uri built
        // from the package name.
        show(new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.open_settings, (d, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)))));
    }

    public void showDialog(Context context, String title, String message) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null));
    }

    /** A message with OK; finishOnOk closes the screen on OK. */
    public void showMessageDialog(final Activity activity, String message, boolean cancelable, final boolean finishOnOk) {
        // cancelable decides whether back closes the dialog; closing it that way skips the
        // finishOnOk step, which only OK runs.
        show(new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (finishOnOk) {
                        activity.finish();
                    }
                }));
    }

    /** update_app 1 offers the update, 2 insists on it; Update opens the update url. */
    public void showUpdateDialog(final Activity activity, int updateApp, final String updateUrl) {
        // Any other value, 0 for one, shows nothing.
        if (updateApp != 1 && updateApp != 2) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(updateApp == 1)
                .setPositiveButton(R.string.update_now, (d, which) -> {
                    // A null or empty url falls back to the store page of this package.
                    String url = updateUrl == null || updateUrl.length() == 0
                            ? "market://details?id=" + activity.getPackageName() : updateUrl;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // In forced mode, the screen is closed once the store has been opened.
                    if (updateApp == 2) {
                        activity.finish();
                    }
                });
        // Only the optional offer gets Later; the forced one has Update alone and cannot be
        // cancelled.
        if (updateApp == 1) {
            builder.setNegativeButton(R.string.later, null);
        }
        show(builder);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
