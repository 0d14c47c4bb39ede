/*
 * Draws a horizontal bar split between two non-negative scores, with a text label at each end. The
 * two setters only store values and invalidate; onDraw derives the split point and the labels from
 * them each time it draws.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK score bar: the left anchor's share in red and the right anchor's in blue, each end
 * labelled with the anchor's name and score. With no scores the bar splits in half.
 */
public class PkView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String leftText = "";
    private String rightText = "";
    private float leftValue;
    private float rightValue;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void updatePkText(String left, String right) {
        leftText = left == null ? "" : left;
        rightText = right == null ? "" : right;
        invalidate();
    }

    public void updateGiftRatio(float left, float right) {
        // Negative scores are clamped to zero, so the total can only be zero when both are.
        leftValue = Math.max(0, left);
        rightValue = Math.max(0, right);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float total = leftValue + rightValue;
        // The split is proportional to the left score: at width 300 with scores 30 and 10 it falls
        // at 300 * 30 / 40 = 225.
        float split = total == 0 ? w / 2f : w * (leftValue / total);
        barPaint.setColor(0xFFFF4C6A);
        canvas.drawRect(0, 0, split, h, barPaint);
        barPaint.setColor(0xFF3E9BFF);
        canvas.drawRect(split, 0, w, h, barPaint);
        // Centers the text vertically: ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline below the middle by half the glyph height.
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        float pad = h / 4f;
        // Scores are shown truncated to whole numbers, after the left name and before the right
        // name.
        String left = leftText + (int) leftValue;
        String right = (int) rightValue + rightText;
        canvas.drawText(left, pad, baseline, textPaint);
        // The right label is measured so that it ends one padding in from the right edge.
        canvas.drawText(right, w - pad - textPaint.measureText(right), baseline, textPaint);
    }
}
