/*
 * Countdown that shows the remaining seconds on the dialog's skip label and dismisses the dialog
 * when time runs out.
 */
package com.lordenia.liveabroad.dialog;

import android.os.CountDownTimer;

import com.bingoshow.msapp.R;

final class SkipCountDownTimer extends CountDownTimer {

    private AttentionFlowDialog dialog;

    SkipCountDownTimer(AttentionFlowDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long l) {
        // Once skipped is set, the label stops updating, but the timer keeps running and onFinish
        // still dismisses the dialog.
        if (!dialog.skipped) {
            // The milliseconds are divided as integers, so 4500 ms left shows as "4".
            dialog.skip.setText(String.format(dialog.getString(R.string.skip_placeholder),
                    String.valueOf(l / 1000L)));
        }
    }

    @Override
    public final void onFinish() {
        dialog.dismiss();
    }

}
