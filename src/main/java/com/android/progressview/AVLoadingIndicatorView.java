/*
 * Draws a 270-degree arc and moves its start angle on by 10 degrees on every draw, asking for the
 * next draw 30 ms later while the view is visible. It therefore turns once every 36 frames, about
 * 1.1 seconds.
 */
package com.android.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc that shows something loads, drawn with the stroke it is given.
 */
public class AVLoadingIndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float angle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        setIndicatorStroke(4);
    }

    /**
     * The stroke is given in dp and scaled by screen density: 4 at density 2 becomes 8 pixels.
     */
    public void setIndicatorStroke(int stroke) {
        paint.setStrokeWidth(stroke * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the view; with an 8-pixel stroke the arc's box starts 4 pixels in.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        // Only a visible view schedules the next frame, so a hidden one stops turning at its next
        // draw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
