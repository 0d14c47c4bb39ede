/*
 * Builds a title bar in code inside a caller's RelativeLayout: it colors the parent, then adds a
 * back area, a centered title, a right button and, if asked, a bottom divider, each placed by
 * RelativeLayout rules. The constructor does all the work and keeps the three interactive views so
 * the caller can fetch them afterwards to attach click listeners or change text.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fills a screen's empty title_layout with a title bar: a back arrow on the left, the title in the
 * middle and an optional text button on the right. The color is the bar's background.
 */
public class TitleViewCommon {
    private final RelativeLayout leftLayout;
    private final TextView textView;
    private final Button rightButton;

    public TitleViewCommon(RelativeLayout parent, String title, int color, boolean showLeft, boolean showRight) {
        // Shorthand for a plain title with no bold, no divider and no right text.
        this(parent, title, color, false, showLeft, showRight, false, null);
    }

    public TitleViewCommon(RelativeLayout parent, String title, int color, boolean titleBold, boolean showLeft,
                           boolean showRight, boolean showDivider, String rightText) {
        Context context = parent.getContext();
        // 48dp rounded to whole pixels by dp; the back area, title and button all use this height.
        int barHeight = dp(context, 48);
        parent.setBackgroundColor(color);
        parent.setMinimumHeight(barHeight);

        leftLayout = new RelativeLayout(context);
        // Clickable so taps land on the container rather than on the arrow view inside it; the
        // caller adds the listener through getLeftLayout.
        leftLayout.setClickable(true);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.addView(new BackArrowView(context), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        leftLayout.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        parent.addView(leftLayout, leftParams);

        textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        if (titleBold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        // Centered on the whole bar, whether or not the side views are shown.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(textView, titleParams);

        rightButton = new Button(context);
        // A transparent background leaves only the text visible over the bar color.
        rightButton.setBackgroundColor(0);
        rightButton.setTextColor(0xFF333333);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Without right text the button stays empty, even when shown.
        if (rightText != null) {
            rightButton.setText(rightText);
        }
        rightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(rightButton, rightParams);

        if (showDivider) {
            View divider = new View(context);
            divider.setBackgroundColor(0xFFDDDDDD);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(divider, dividerParams);
        }
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    public TextView getTextView() {
        return textView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 48dp at density 2.625 is 126.0
        // plus 0.5, so 126; 2dp is 5.25 plus 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The back arrow, a chevron pointing left.
     */
    private static final class BackArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowView(Context context) {
            super(context);
            paint.setColor(0xFF333333);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(context, 2));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The chevron spans a third of the shorter side in height and a sixth in width: in a
            // 126 pixel square half is 21, giving points (73.5, 42), (52.5, 63) and (73.5, 84).
            float half = Math.min(getWidth(), getHeight()) / 6f;
            path.reset();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }
    }
}
