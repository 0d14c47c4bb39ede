/*
 * Opens PaywayDialog from VipV2Activity and passes the activity, which implements
 * PositionCallback. It reads the package-private vipAdapter, so it must not fire before initView.
 * If no VIP plans are loaded, the click does nothing.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.dialog.PaywayDialog;

final class BuyVipPayClickListener implements View.OnClickListener {
    private VipV2Activity activity;

    BuyVipPayClickListener(VipV2Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.vipAdapter.getData().isEmpty())
            return;
        new PaywayDialog().show(activity.getSupportFragmentManager(), activity);
    }
}
