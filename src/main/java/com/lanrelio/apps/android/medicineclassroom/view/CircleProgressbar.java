/*
 * Draws a ring in one colour, then a fixed quarter arc in a second colour over it. The stroke
 * width is 4dp. Each colour setter calls invalidate so the view redraws.
 */
package com.lanrelio.apps.android.medicineclassroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring in the normal border colour with an arc in the finished colour over it.
 */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int normalBorderColor = Color.GRAY;
    private int finishedBorderColor = Color.BLUE;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
        invalidate();
    }

    public void setFinishedBorderColor(int color) {
        finishedBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the stroke stays inside the view. For example, at
        // density 2 the stroke is 8px and the inset is 4px.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(normalBorderColor);
        canvas.drawOval(bounds, paint);
        paint.setColor(finishedBorderColor);
        // Starts at -90 degrees, which is the top, and sweeps 90 degrees clockwise to the right
        // side.
        canvas.drawArc(bounds, -90, 90, false, paint);
    }
}
