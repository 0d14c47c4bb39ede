package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The video area of the call screen. CallPresenter adds the local preview first and the remote
 * user's view when they join. The newest view fills the layout; the earlier ones become small
 * windows down the top right corner, drawn above it.
 */
public class TRTCVideoViewLayout extends ViewGroup {

    /**
     * A small window is this fraction of the layout's width, with a 3:4 shape.
     */
    private static final float SMALL_WIDTH_RATIO = 0.3F;
    private static final int SMALL_MARGIN_DP = 12;

    public TRTCVideoViewLayout(Context context) {
        super(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every added view goes to the bottom (index 0), so it fills the layout and the views already
     * shown move into the small windows.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, getChildCount() > 0 && index < 0 ? 0 : index, params);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SurfaceView) {
                // Surfaces are separate windows: the small ones must sit above the full one.
                ((SurfaceView) view).setZOrderMediaOverlay(i > 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int smallWidth = (int) (width * SMALL_WIDTH_RATIO);
        int smallHeight = smallWidth * 4 / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(smallWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int margin = (int) (SMALL_MARGIN_DP * getResources().getDisplayMetrics().density);
        int top = margin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.layout(0, 0, width, b - t);
            } else {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                child.layout(width - margin - childWidth, top, width - margin, top + childHeight);
                top += childHeight + margin;
            }
        }
    }

    /**
     * Drops the video views at the end of the call.
     */
    public void release() {
        removeAllViews();
    }
}
