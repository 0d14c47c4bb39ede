/*
 * Handles the reply to MainPengActivity's cancel-match request. On success it posts an idle-status
 * event with true, resets the match button to its start text and unselected state, and posts
 * FateMatchEvent type 2 with 0. That is the same event the countdown timer posts on finish. On
 * error the message is shown as a toast.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * MainPengActivity 中 取消匹配透传
 */
final class PengMatchCallback implements OkGoCallback {
    private MainPengActivity activity;

    PengMatchCallback(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int what, Object tag) {
        EventBus.getDefault().post(new IdleStatusChangeEvent(true));

        new StringBuilder().append(activity.btMatch.isSelected()).append("-取消匹配");
        activity.btMatch.setText(R.string.start_match);
        activity.btMatch.setSelected(false);
        EventBus.getDefault().post(new FateMatchEvent(2, 0));
    }

    @Override
    public void okGoError(int errorCode, String error, int what) {
        activity.showToast(error);
    }
}
