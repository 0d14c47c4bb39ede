package com.lordenia.liveabroad.fragment;

import android.text.TextUtils;

import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.adapter.OnBannerClickListener;
import com.lordenia.liveabroad.entity.BannerItem;

/**
 * Banner taps of the live home page: a banner with a url opens it in WebViewActivity.
 */
final class BannerPageListener implements OnBannerClickListener {
    private MainLiveFragment fragment;

    BannerPageListener(MainLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBannerClick(BannerItem bannerItem) {
        if (!TextUtils.isEmpty(bannerItem.getUrl())) {
            WebViewActivity.start(fragment.getActivity(), bannerItem.getUrl(), "");
        }
    }
}
