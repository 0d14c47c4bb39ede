package com.lordenia.liveabroad.adapter;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;

/**
 * Moves the selected dot of the recommendation pager to the page shown and records that page as
 * the adapter's current one.
 */
final class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    private FragmentRecommendAdapter adapter;
    private LinearLayout dotContainer;

    DotPageChangeListener(FragmentRecommendAdapter adapter, LinearLayout dotContainer) {
        this.adapter = adapter;
        this.dotContainer = dotContainer;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // selectedIndex still names the previously selected dot here.
        dotContainer.getChildAt(adapter.selectedIndex).findViewById(R.id.v_dot).setBackgroundResource(0);
        dotContainer.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_selected);
        adapter.selectedIndex = position;
        adapter.current = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
