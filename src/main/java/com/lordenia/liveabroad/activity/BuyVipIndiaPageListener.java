package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.layoutmanager.OnPageSelectedListener;

/**
 * Keeps the indicator dots and currentIndicator in step with the VIP banner page shown.
 */
final class BuyVipIndiaPageListener implements OnPageSelectedListener {
    private BuyVipIndiaActivity activity;

    BuyVipIndiaPageListener(BuyVipIndiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageRelease(boolean isNext, int position) {
    }

    /**
     * currentIndicator must still point at an existing indicator child here, as it does once
     * showIndicators has run for the banners.
     */
    @Override
    public final void onPageSelected(int position, boolean isLast) {
        this.activity.indicators.getChildAt(this.activity.currentIndicator).setActivated(false);
        this.activity.indicators.getChildAt(position).setActivated(true);
        this.activity.currentIndicator = position;
    }
}
