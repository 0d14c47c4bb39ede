// Stand-in for the danmaku view (not served): each added item floats across the view from right to
// left as a TextView in one of a few lanes and is removed at the far side. show() starts showing
// (items added before wait for it), hide() stops and clears, addItem(item) adds an item.
package com.opendanmaku;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends FrameLayout {

    private static final int LANES = 3;
    private static final long CROSS_MILLIS = 8000;

    private final List<IDanmakuItem> waiting = new ArrayList<>();
    private boolean started;
    private int nextLane;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts showing items, first those added while stopped. */
    public void show() {
        started = true;
        List<IDanmakuItem> pending = new ArrayList<>(waiting);
        waiting.clear();
        for (IDanmakuItem item : pending) {
            show(item);
        }
    }

    /** Stops: the items on screen and those waiting are dropped. */
    public void hide() {
        started = false;
        waiting.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    /** Adds an item: shown at once while started, otherwise when started. */
    public void addItem(IDanmakuItem item) {
        if (started) {
            show(item);
        } else {
            waiting.add(item);
        }
    }

    private void show(IDanmakuItem item) {
        if (!(item instanceof DanmakuItem)) {
            return;
        }
        DanmakuItem danmaku = (DanmakuItem) item;
        final TextView text = new TextView(getContext());
        text.setSingleLine(true);
        text.setText(danmaku.getContent());
        text.setTextColor(danmaku.getTextColor());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, danmaku.getTextSizeSp());
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = nextLane * text.getMeasuredHeight();
        nextLane = (nextLane + 1) % LANES;
        addView(text, params);
        int startX = getWidth() > 0 ? getWidth() : danmaku.getContainerWidth();
        text.setTranslationX(startX);
        text.animate()
                .translationX(-text.getMeasuredWidth())
                .setDuration(CROSS_MILLIS)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> removeView(text))
                .start();
    }
}
