/*
 * Feeds banner images to a looping ViewPager and keeps a row of dot indicators in step with the
 * selected page. The overridden getRealCount, getItem and getView serve pages by real banner
 * index, and onRealPageSelected moves the activated state from the old dot to the new one. Banner
 * taps are resolved to a BannerItem through the index stored in each page view's tag and passed to
 * the OnBannerClickListener.
 */
package com.lordenia.liveabroad.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerBannerAdapter extends BaseLoopPagerAdapter implements View.OnClickListener {
    /**
     * The adapter's own list; setBanners copies into it, so later changes to the caller's list do
     * not reach the pager.
     */
    private final List<BannerItem> banners;
    private int currentPosition;
    private final ViewGroup indicatorContainer;
    private OnBannerClickListener listener = null;

    public LoopViewPagerBannerAdapter(ViewPager viewPager, ViewGroup container) {
        super(viewPager);
        indicatorContainer = container;

        banners = new ArrayList<>();
    }

    public final void setBanners(List<BannerItem> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt only when their count differs from the banner count and there are at
        // least two banners; a single banner gets no new dots.
        if (indicatorContainer.getChildCount() != banners.size() && banners.size() > 1) {
            indicatorContainer.removeAllViews();

            final Resources res = indicatorContainer.getResources();
            final int indicatorSize = res.getDimensionPixelOffset(R.dimen.indicator_size);
            final int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);

            for (int i = 0; i < getRealCount(); i++) {
                ImageView indicator = new ImageView(indicatorContainer.getContext());
                // ImageView.setAlpha(int) works on a 0 to 255 scale, so 180 leaves the dots partly
                // transparent.
                indicator.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                // Each dot gets a left margin only, which spaces the dots apart.
                layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                indicator.setLayoutParams(layoutParams);
                indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                indicatorContainer.addView(indicator);
            }
        }
        // The pager itself is refreshed after the dots, whether or not they were rebuilt.
        super.notifyDataSetChanged();
    }

    @Override
    public final int getRealCount() {
        return banners.size();
    }

    @Override
    public final Object getItem(int position) {
        return banners.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            holder = new ImageHolder();
            holder.icon = convertView.findViewById(R.id.ivBanner);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        BannerItem item = banners.get(position);
        ImageLoader.load(parent.getContext(), item.getImgUrl(), holder.icon);
        // The tag now holds the banner index, which onClick parses back to pick the item.
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onRealPageSelected(int position) {
        // setActivated exists from API 11, hence the version check; a position with no dot yields
        // null and is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View previous = indicatorContainer.getChildAt(currentPosition);
            if (previous != null) {
                previous.setActivated(false);
            }
            View current = indicatorContainer.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
            }
        }
        // Stored so the next selection can deactivate this dot.
        currentPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is parsed through toString, so it must be the Integer index set in getView.
            int position = Integer.parseInt(v.getTag().toString());
            listener.onBannerClick(banners.get(position));
        }
    }

    public final void setListener(OnBannerClickListener l) {
        listener = l;
    }
}
