/*
 * Wraps a Dialog whose only content is an indeterminate ProgressBar on a transparent window. show
 * and dismiss check isShowing first, so calling either twice does nothing extra.
 */
package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A borderless dialog with a turning progress indicator in the loader colour.
 */
public class MaterialProgressDialog {
    public final Dialog dialog;
    public final ProgressBar progressBar;

    public MaterialProgressDialog(Context context) {
        dialog = new Dialog(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        // Not cancelable, so back presses and outside taps leave it open; only dismiss closes it.
        dialog.setCancelable(false);
        // The window can be null, so the transparent background is set only when there is one.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setLoaderColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
