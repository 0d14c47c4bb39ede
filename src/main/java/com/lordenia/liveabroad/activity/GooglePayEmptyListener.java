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
     * All three callbacks ignore their events: the pending purchases that the helper delivers at
     * the start need no screen here.
     */
    @Override
    public void onGooglePayError(com.android.billingclient.api.ah purchaseResult) {

    }

    @Override
    public void onPayFinished() {

    }

    @Override
    public void onNeedBindEmail() {

    }
}
