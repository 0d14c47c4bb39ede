/*
 * Holder for the pager row of FragmentRecommendAdapter. It keeps no views of its own; instead it
 * writes the ViewPager and dot container it finds straight into the adapter's fields. Creating
 * another holder of this type therefore replaces the adapter's references with the newer row's
 * views.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.WrapContentHeightViewPager;

final class RecommendPagerHolder extends RecyclerView.ViewHolder {
    private FragmentRecommendAdapter adapter;

    RecommendPagerHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view, byte b) {
        this(fragmentRecommendAdapter, view);
    }

    private RecommendPagerHolder(FragmentRecommendAdapter fragmentRecommendAdapter, View view) {
        super(view);
        this.adapter = fragmentRecommendAdapter;
        this.adapter.viewPager = view.findViewById(R.id.viewpager);
        this.adapter.dotContainer = view.findViewById(R.id.giftPagerInit);
    }
}
