/*
 * Text view that sets a regular typeface on itself as each of its three constructors finishes,
 * calling applyCustomFont after the superclass setup.
 */
package com.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

public class CTextView extends TextView {

    public CTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    public void applyCustomFont() {
        if (isInEditMode()) {
            return;
        } else {
            // Any exception from loading or setting the typeface is swallowed, so construction
            // still completes and the view keeps its previous typeface.
            try {
                Typeface customFont = AppUtils.getRegularTypeface(getContext());
                setTypeface(customFont);
            } catch (Exception e) {
            }
        }
    }
}
