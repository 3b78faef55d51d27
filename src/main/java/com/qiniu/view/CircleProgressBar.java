/*
 * Draws a gray background ring, a colored arc that grows clockwise from the top with the progress,
 * and the percent centered inside. Sizes and colors are read once from the CircleProgressbar
 * attributes in the constructor. setProgress clamps the value, stores it and asks for a redraw
 * through postInvalidate, which can be called off the main thread.
 */
package com.qiniu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.sellalio.R;

/**
 * Ring showing the recorded part of the maximum time (0..100) with the percent in its middle.
 * setProgress may be called from any thread.
 */
public class CircleProgressBar extends View {

    private final Paint bgRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float radius;
    /**
     * Volatile, so a value set on another thread is seen by onDraw on the main thread.
     */
    private volatile int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressbar);
        radius = a.getDimension(R.styleable.CircleProgressbar_circleRadius, 0);
        // The default stroke of 8 is in pixels; the text size below is three times the stroke.
        float strokeWidth = a.getDimension(R.styleable.CircleProgressbar_circleStrokeWidth, 8);
        bgRingPaint.setColor(a.getColor(R.styleable.CircleProgressbar_circleBgRingColor, Color.LTGRAY));
        ringPaint.setColor(a.getColor(R.styleable.CircleProgressbar_circleRingColor, Color.RED));
        textPaint.setColor(a.getColor(R.styleable.CircleProgressbar_circleTextColor, Color.WHITE));
        a.recycle();
        bgRingPaint.setStyle(Paint.Style.STROKE);
        bgRingPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(strokeWidth * 3);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // With no radius attribute, the ring fits inside the view. A 200 by 120 view with an 8 px
        // stroke gives r = 60 - 8 = 52.
        float r = radius > 0 ? radius : Math.min(cx, cy) - bgRingPaint.getStrokeWidth();
        ringBounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, bgRingPaint);
        // -90 degrees starts the arc at the top; 25 percent sweeps 90 degrees.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, ringPaint);
        // Shifting the baseline by half of ascent plus descent centers the text vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
