/*
 * Text view that sets a bold typeface on itself whichever of its three constructors runs, calling
 * applyCustomFont once the superclass has set up the view.
 */
package com.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

public class CBTextView extends TextView {

    public CBTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    public void applyCustomFont() {
        // In the layout editor preview the helper is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        } else {
            Typeface customFont = AppUtils.getBoldTypeface(getContext());
            setTypeface(customFont);
        }
    }

}
