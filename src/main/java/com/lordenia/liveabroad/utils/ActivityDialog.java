package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BuyGoldActivity;
import com.lordenia.liveabroad.activity.BuyGoldIndiaActivity;
import com.lordenia.liveabroad.activity.BuyGoldIndnActivity;
import com.lordenia.liveabroad.activity.BuyVipIndiaActivity;
import com.lordenia.liveabroad.activity.BuyVipIndnActivity;
import com.lordenia.liveabroad.activity.VipV2Activity;

/**
 * Sends the user to a purchase screen: show() lets the user choose between VIP and gold,
 * showVip() and showGold() open the one screen: the India screens (ZM) for a channel (UMENG_CHANNEL) that
 * contains "india", the Indonesia screens (server payways, Codapay) for one that contains "indonesia".
 */
public class ActivityDialog {
    private final Context context;
    private AlertDialog dialog;

    public ActivityDialog(Context context) {
        this.context = context;
    }

    public void show() {
        CharSequence[] choices = {context.getString(R.string.tab_vip), context.getString(R.string.person_item_gold)};
        dialog = new AlertDialog.Builder(context)
                .setItems(choices, (d, which) -> {
                    if (which == 0) {
                        showVip();
                    } else {
                        showGold();
                    }
                })
                .show();
    }

    public void showVip() {
        open(byChannel(BuyVipIndiaActivity.class, BuyVipIndnActivity.class, VipV2Activity.class));
    }

    public void showGold() {
        open(byChannel(BuyGoldIndiaActivity.class, BuyGoldIndnActivity.class, BuyGoldActivity.class));
    }

    private Class<?> byChannel(Class<?> india, Class<?> indonesia, Class<?> other) {
        String channel = ToastUtils.getChannel(context);
        return channel.contains("india") ? india : channel.contains("indonesia") ? indonesia : other;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
