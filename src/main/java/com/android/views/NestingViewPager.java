/*
 * ViewPager whose swiping can be switched off at run time and which lets nested ViewPagers take
 * horizontal drags. pagingEnabled gates both touch methods; while false, events are neither
 * intercepted from children nor consumed here.
 */
package com.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

@SuppressLint({"ClickableViewAccessibility"})
public class NestingViewPager extends ViewPager {
    public boolean pagingEnabled;

    // Let nested ViewPagers handle their own horizontal scrolling.
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The v != this test keeps the pager from counting itself as a scrollable child, so its
        // own page drags still work.
        if (v != this && (v instanceof ViewPager)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
    // Built with only a context, paging starts off because the field defaults to false; the
    // inflation constructor turns it on.
    public NestingViewPager(Context context) {
        super(context);
    }

    public NestingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        pagingEnabled = true;
    }
}
