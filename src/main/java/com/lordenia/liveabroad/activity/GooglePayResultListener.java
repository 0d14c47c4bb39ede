/*
 * Handles Google Pay outcomes for BuyGoldActivity. An error shows result.b() as a tip.
 * onNeedBindEmail is the path that treats the purchase as done: it may open a bind-email dialog,
 * then posts PaySuccessUpdateEvent(true) on EventBus, shows the pay_success tip and calls the
 * activity's onPaySuccess. onPayFinished does nothing.
 */
package com.lordenia.liveabroad.activity;

import com.android.billingclient.api.ah;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.googlepay.GooglePayListener;

import org.greenrobot.eventbus.EventBus;

final class GooglePayResultListener implements GooglePayListener {
    private BuyGoldActivity activity;

    GooglePayResultListener(BuyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPayFinished() {

    }

    @Override
    public final void onGooglePayError(ah result) {
        BuyGoldActivity.showTip(result.b());
    }

    @Override
    public final void onNeedBindEmail() {
        // The bind-email dialog opens only for session user type 7. The success steps below run
        // for every user type.
        if (AppStatus.getInstance().getUserSession().getUserType() == 7) {
            BindEmailDialog dialog = new BindEmailDialog();
            dialog.show(activity.getSupportFragmentManager());
        }

        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        BuyGoldActivity.showTip(activity.getString(R.string.pay_success));
        activity.onPaySuccess();
    }
}
