/*
 * Handles the server reply to a fate-match request made by MainPengActivity, and the notify dialog
 * that reply may open. On success it posts a non-idle IdleStatusChangeEvent, switches btMatch to
 * its selected cancel_fate_match state and posts a FateMatchEvent with the countdown. Error -6000
 * builds and shows a FantasyNotifyDialog with this object as its callback, -1012 shows the message
 * and locks btMatch for 60 seconds through FateMatchCountDownTimer2, and any other error only
 * shows the message. It writes the activity's btMatch, fantasyDialog and countDownTimer fields.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.DialogChoiceListener;
import com.lordenia.liveabroad.dialog.FantasyNotifyDialogBuilder;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class MainPengFateMatchCallback implements OkGoCallback, DialogChoiceListener {
    final MainPengActivity activity;

    MainPengFateMatchCallback(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int what, Object extra) {
        EventBus.getDefault().post(new IdleStatusChangeEvent(false));
        // optInt returns 60 when the reply has no countdown key or its value cannot be read as an
        // int.
        int countdown = jsonObject.optInt("countdown", 60);
        new StringBuilder().append(this.activity.btMatch.isSelected()).append("-开始匹配");
        this.activity.btMatch.setText(R.string.cancel_fate_match);
        this.activity.btMatch.setSelected(true);
        EventBus.getDefault().post(new FateMatchEvent(1, countdown));
    }

    @Override
    public final void okGoError(int errno, String errstr, int what) {
        if (errno == -6000) {
            this.activity.fantasyDialog = new FantasyNotifyDialogBuilder().setIcon(R.drawable.img_gold_not_enough).setTitle(this.activity.getString(R.string.fate_match_gold_not_enough)).setConfirmText(this.activity.getString(R.string.recharge_peng)).build();
            this.activity.fantasyDialog.setCallback(this);
            this.activity.fantasyDialog.show(this.activity.getSupportFragmentManager(), "gold-dialog");
        } else if (errno == -1012) {
            this.activity.showTip(errstr);
            this.activity.btMatch.setEnabled(false);
            // 60000 ms in 1000 ms steps gives 60 ticks; the timer is kept on the activity, and its
            // onFinish re-enables the button disabled just above.
            this.activity.countDownTimer = new FateMatchCountDownTimer2(this, 60000, 1000);
            this.activity.countDownTimer.start();
        } else {
            this.activity.showTip(errstr);
        }
    }

    @Override
    public void onPositive() {
        // Relies on fantasyDialog having been set in the -6000 branch.
        this.activity.fantasyDialog.dismiss();
    }

    @Override
    public void onNegative() {
        new ActivityDialog(this.activity).show();
        this.activity.fantasyDialog.dismiss();
    }
}
