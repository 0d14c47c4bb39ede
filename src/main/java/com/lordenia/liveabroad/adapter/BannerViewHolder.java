package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;

/**
 * The banner row of the hot-live list: a looping pager and the container of its indicator dots.
 */
final class BannerViewHolder extends RecyclerView.ViewHolder {
    ViewPager pager;
    LinearLayout indicatorContainer;

    BannerViewHolder(View view) {
        super(view);
        pager = view.findViewById(R.id.pager);
        indicatorContainer = view.findViewById(R.id.indicatorContainer);
    }
}
