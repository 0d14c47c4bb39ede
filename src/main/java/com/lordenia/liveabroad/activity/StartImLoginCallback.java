/*
 * Handles the IM login result on the start screen. On success it opens the next screen right away
 * if the skip countdown has already finished; otherwise it sets resumed so that
 * StartSkipCountDownTimer.onFinish does it. On failure it sends the user to a login screen.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.tencent.imsdk.TIMCallBack;

final class StartImLoginCallback implements TIMCallBack {

    private StartActivity activity;

    StartImLoginCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        DeepLinkState.googlePayEnabled = true;
        // The countdown's onFinish sets timeText to to_jump, so this text shows that the countdown
        // ran out first.
        if (activity.timeText.getText().toString().equals(activity.getString(R.string.to_jump))) {

            // A getIsInfo of 2 goes to UserSexActivity; any other value goes to MainActivity,
            // carrying the start intent's extras.
            if (AppStatus.getInstance().getUserSession().getIsInfo() == 2) {
                activity.startActivity(new Intent(activity, UserSexActivity.class));
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class).putExtras(activity.getIntent()));
            }
            activity.finish();
        } else {
            activity.resumed = true;
        }
    }

    @Override
    public final void onError(int code, String desc) {
        new StringBuilder("errCode = ").append(code).append(", errMsg = ").append(desc);

        // The session is cleared only when this start screen is the top activity.
        if (AppStatus.getInstance().isTopActivity(activity)) {
            AppStatus.getInstance().getUserSession().clear();
        }

        if (AppStatus.logLevel == 2) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivityEn.class));
        }

        activity.finish();
    }
}
