package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.BannerItem;

/**
 * Banner taps of the hot-live list. A BannerItem carries only its image, no target to open, so a
 * tap leads nowhere.
 */
final class BannerClickHandler implements OnBannerClickListener {
    private FragmentLiveHotAdapter adapter;

    BannerClickHandler(FragmentLiveHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBannerClick(BannerItem bannerItem) {
    }
}
