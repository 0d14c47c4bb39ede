/*
 * Runs an Alipay payment for BuyGoldActivity and broadcasts the outcome. payV2 blocks until the
 * Alipay flow ends, so run() belongs on a background thread. The raw result map is wrapped in an
 * AliPayResult and posted on the default EventBus for subscribers to read.
 */
package com.lordenia.liveabroad.activity;

import com.alipay.sdk.app.PayTask;
import com.lordenia.liveabroad.entity.AliPayResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

final class AlipayPayTask implements Runnable {
    private BuyGoldActivity activity;
    private String payInfo;

    AlipayPayTask(BuyGoldActivity activity, String str) {
        this.activity = activity;
        this.payInfo = str;
    }

    public final void run() {
        Map<String, String> result = new PayTask(activity).payV2(this.payInfo, true);
        EventBus.getDefault().post(new AliPayResult(result));
    }
}
