/*
 * Unlike the library view, which styles itself from XML attributes and lets callers set the
 * maximum, this stub uses only View's attributes, fixed colours and a maximum of 100.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for the circleprogress library's DonutProgress (not served by any registry here):
 * a ring whose arc shows progress out of 100, with the progress and suffix text in its middle.
 */
public class DonutProgress extends View {

    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private String suffixText = "%";

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, ringPaint);
        ringPaint.setColor(Color.rgb(0xFF, 0x6F, 0x00));
        canvas.drawArc(ring, -90, 360f * Math.min(progress, MAX) / MAX, false, ringPaint);
        textPaint.setTextSize(getHeight() / 3f);
        canvas.drawText(progress + suffixText, getWidth() / 2f, (getHeight() + textPaint.getTextSize()) / 2.6f, textPaint);
    }
}
