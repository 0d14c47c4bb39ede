package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.BuyGoldActivity;
import com.lordenia.liveabroad.activity.VipV2Activity;

/**
 * Sends the user to a purchase screen: show() lets the user choose between VIP and gold,
 * showVip() and showGold() open the one screen.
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
        open(VipV2Activity.class);
    }

    public void showGold() {
        open(BuyGoldActivity.class);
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
