/*
 * Draws a thin bar whose reached part grows with a progress clamped to 0..100, then the progress
 * as a percent label, then a grey remainder. setProgress stores the value and invalidates. onDraw
 * recomputes every position from the current width and padding, so nothing is kept between frames.
 * onMeasure takes the height from the label's font metrics plus vertical padding.
 */
package com.vellalor.knight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的进度条
 * A horizontal bar: the reached part, the progress as "N%", then the part still to go.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;
    private int progress = 0;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bar height and gap are given in dp and turned into pixels here; the text size uses
        // scaledDensity, so it also follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 4 * density;
        reachedPaint.setColor(Color.parseColor("#fb8b2f"));
        unreachedPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setColor(Color.parseColor("#fb8b2f"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The label and a gap on each side are kept out of the bar, so at 100 the label still ends
        // inside. Example: width 300, no padding, label 30, offset 8 leaves 254 pixels; at 50 the
        // reached part ends at 127, the label spans 135..165 and the grey part starts at 173.
        float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / 100f;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Centres the text vertically: ascent is negative, so subtracting half of descent + ascent
        // puts the baseline below centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100 unreachedStart comes out exactly at right, so no grey part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
