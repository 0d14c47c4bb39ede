package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.adapter.OnBannerClickListener;
import com.lordenia.liveabroad.entity.BannerItem;

/**
 * Banner taps of the live home page. A BannerItem carries only its image, no target to open, so
 * a tap leads nowhere.
 */
final class BannerPageListener implements OnBannerClickListener {
    private MainLiveFragment fragment;

    BannerPageListener(MainLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBannerClick(BannerItem bannerItem) {
    }
}
