package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.dialog.PaywayDialog;

final class BuyVipPayClickListener implements View.OnClickListener {
    private BuyVipActivity activity;

    BuyVipPayClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.selectedIndex < 0)
            return;
        new PaywayDialog().show(activity.getSupportFragmentManager(), activity);
    }
}
