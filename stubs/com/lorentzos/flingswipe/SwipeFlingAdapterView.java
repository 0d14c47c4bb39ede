// Stand-in for the fling-swipe card stack (not served): shows the adapter's first items as stacked
// cards, item 0 on top. Dragging the top card reports progress; letting it go past a quarter of the
// width flings it out left or right (the fling listener is told), a short tap is an item click.
package com.lorentzos.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * The fling listener: removeFirstObjectInAdapter() remove the top item from the adapter,
     * onLeftCardExit(Object) the top card left to the left with its item, onRightCardExit(Object) it
     * left to the right with its item, onAdapterAboutToEmpty(int) items left after a card went,
     * onScroll(float) drag progress of the top card from -1 (left) to 1 (right), 0 when it is let go.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /**
     * Fixed at four cards here, while the library reads the number of visible cards from its
     * max_visible attribute, which defaults to four.
     */
    private static final int MAX_VISIBLE = 4;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean stackDirty = true;
    private View topCard;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean touchOnTopCard;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            stackDirty = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            stackDirty = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the fling listener. */
    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    /** Sets the item click listener. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        stackDirty = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (stackDirty) {
            rebuildStack();
        }
        int width = right - left;
        int height = bottom - top;
        for (int index = 0; index < getChildCount(); index++) {
            View card = getChildAt(index);
            measureCard(card, width, height);
            int cardLeft = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - card.getMeasuredWidth()) / 2;
            int cardTop = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - card.getMeasuredHeight()) / 2;
            card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
        }
    }

    private void measureCard(View card, int width, int height) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight(), params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        card.measure(widthSpec, heightSpec);
    }

    /**
     * Lays the first items of the adapter as cards, the last added drawn on top (item 0).
     */
    private void rebuildStack() {
        stackDirty = false;
        removeAllViewsInLayout();
        topCard = null;
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int position = count - 1; position >= 0; position--) {
            View card = adapter.getView(position, null, this);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, params, true);
            if (position == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a top card exists, every touch is taken from the cards, so views inside a card
        // never receive touches; the library instead listens for touches on the top card itself.
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                touchOnTopCard = ev.getX() >= topCard.getLeft() && ev.getX() <= topCard.getRight()
                        && ev.getY() >= topCard.getTop() && ev.getY() <= topCard.getBottom();
                return touchOnTopCard;
            case MotionEvent.ACTION_MOVE:
                if (!touchOnTopCard) {
                    return false;
                }
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    // The tilt here is fixed at up to fifteen degrees when the drag spans the full
                    // width, while the library takes it from its rotation_degrees attribute,
                    // fifteen by default.
                    topCard.setRotation(dx / Math.max(1, getWidth()) * 15f);
                    if (flingListener != null) {
                        flingListener.onScroll(progress(dx));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchOnTopCard) {
                    return false;
                }
                if (!dragging) {
                    if (itemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        itemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    flingTopCard(dx > 0);
                } else {
                    resetTopCard();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    resetTopCard();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private float progress(float dx) {
        float half = Math.max(1, getWidth() / 2f);
        return Math.max(-1f, Math.min(1f, dx / half));
    }

    private void resetTopCard() {
        topCard.setTranslationX(0);
        topCard.setTranslationY(0);
        topCard.setRotation(0);
        if (flingListener != null) {
            flingListener.onScroll(0f);
        }
    }

    /**
     * The top card leaves: its item is taken before the listener removes it from the adapter,
     * then the side is reported, then how many items remain.
     */
    private void flingTopCard(boolean toRight) {
        Object item = adapter.getItem(0);
        // The card is dropped at once here, while the library first animates it off screen and
        // only then calls the fling listener.
        removeViewInLayout(topCard);
        topCard = null;
        stackDirty = true;
        if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
            if (toRight) {
                flingListener.onRightCardExit(item);
            } else {
                flingListener.onLeftCardExit(item);
            }
            // This is called after every fling with the count that is left, e.g. 3 when three
            // items remain; the library calls it from layout only once the count falls to its
            // min_adapter_stack attribute, six by default.
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
        requestLayout();
    }
}
