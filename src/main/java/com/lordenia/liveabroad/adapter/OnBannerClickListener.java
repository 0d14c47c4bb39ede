/*
 * Callback that takes the single BannerItem a banner click is reported for.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.BannerItem;

public interface OnBannerClickListener {
    void onBannerClick(BannerItem bannerItem);
}
