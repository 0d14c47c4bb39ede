/*
 * Serves a user's photos to a looping ViewPager with dot indicators, much like the banner adapter
 * but with a page layout that also holds a container and a button. Each page loads one photo
 * behind a placeholder, hides the limit container and wires its button to a PagerClickListener.
 * Dots are rebuilt in notifyDataSetChanged and moved between pages in onRealPageSelected.
 */
package com.lordenia.liveabroad.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class LoopViewPagerQavAdapter extends BaseLoopPagerAdapter {
    /**
     * indicatorContainer, photos and listener are read by the methods below; the first two must be
     * set before notifyDataSetChanged or getView runs.
     */
    private ViewGroup indicatorContainer;
    private List<Userinfo.PhotoBean> photos;
    private int currentPosition;
    View.OnClickListener listener;

    /**
     * Passes a null ViewPager to the base class.
     */
    protected LoopViewPagerQavAdapter() {
        super(null);
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt only when their count differs from the photo count and there are at
        // least two photos; one photo leaves the container as it is.
        if (indicatorContainer.getChildCount() != photos.size() && photos.size() > 1) {
            indicatorContainer.removeAllViews();

            final Resources res = indicatorContainer.getResources();
            final int indicatorSize = res.getDimensionPixelOffset(R.dimen.indicator_size);
            final int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);

            for (int i = 0; i < getRealCount(); i++) {
                ImageView indicator = new ImageView(indicatorContainer.getContext());
                indicator.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                indicator.setLayoutParams(layoutParams);
                indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                indicatorContainer.addView(indicator);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final int getRealCount() {
        return photos.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items are the photos' image paths, not the PhotoBean objects.
        return photos.get(position).getImgPath();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VipBannerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            holder = new VipBannerHolder();
            holder.icon = convertView.findViewById(R.id.ivBanner);
            holder.container = convertView.findViewById(R.id.limit);
            holder.button = convertView.findViewById(R.id.bt_vip);
            convertView.setTag(holder);
        } else {
            holder = (VipBannerHolder) convertView.getTag();
        }

        String imgUrl = photos.get(position).getImgPath();
        AppStatus.getInstance();
        AppStatus.getUserSession().getIsVip();
        // pop_empty shows as the placeholder until the photo loads.
        ImageLoader.loadWithPlaceholder(holder.icon.getContext(), imgUrl, holder.icon, R.drawable.pop_empty, 3);
        // The limit container is hidden on every page.
        holder.container.setVisibility(View.GONE);
        convertView.setTag(position);
        // A new PagerClickListener bound to this adapter is created on each getView call.
        holder.button.setOnClickListener(new PagerClickListener(this));
        return convertView;
    }

    @Override
    public final void onRealPageSelected(int position) {
        // Clears the previously active dot, then activates the new one. A position without a dot
        // (one photo, or fewer photos than before) is skipped.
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
        // Kept so the next selection can clear this dot.
        currentPosition = position;
    }
}
