package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that loops over getRealCount() pages: with more than one page it can be swiped either
 * way without end, and setScrollInterval turns pages by itself while the pager is on screen and
 * not being dragged. Subclasses build page views in getView and hear the real page in
 * onRealPageSelected. convertView is always null: the subclasses re-tag the page views they build,
 * so a page view is not handed back for reuse. It must also be added to the pager as its
 * OnPageChangeListener.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Loop length in rounds of the real pages; the pager starts in the middle.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager viewPager;
    private int scrollInterval;
    private boolean dragging;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || scrollInterval <= 0) {
                return;
            }
            if (!dragging && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            viewPager.postDelayed(this, scrollInterval);
        }
    };

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startScroll();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    viewPager.removeCallbacks(scrollTask);
                }
            });
        }
    }

    public abstract int getRealCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onRealPageSelected(int position);

    /**
     * Turns to the next page every intervalMillis milliseconds; 0 or less stops it.
     */
    public void setScrollInterval(int intervalMillis) {
        scrollInterval = intervalMillis;
        startScroll();
    }

    private void startScroll() {
        if (viewPager == null) {
            return;
        }
        viewPager.removeCallbacks(scrollTask);
        if (scrollInterval > 0 && viewPager.isAttachedToWindow()) {
            viewPager.postDelayed(scrollTask, scrollInterval);
        }
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount * LOOP_ROUNDS : realCount;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Starts in the middle of the loop so the first page can also be swiped back.
        if (viewPager != null && viewPager.getAdapter() == this && getRealCount() > 1) {
            int middle = getCount() / 2;
            viewPager.setCurrentItem(middle - middle % getRealCount(), false);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position % getRealCount(), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (getRealCount() > 0) {
            onRealPageSelected(position % getRealCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
}
