package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.googlepay.GooglePayListener;

/**
 * 主界面谷歌支付的透传callback
 */
final class GooglePayEmptyListener implements GooglePayListener {

    private MainActivity activity;
    GooglePayEmptyListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * All three callbacks ignore their events, so purchase updates and billing state are dropped
     * here.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.ah purchaseResult) {

    }

    @Override
    public void onBillingReady() {

    }

    @Override
    public void onBillingFailed() {

    }
}
