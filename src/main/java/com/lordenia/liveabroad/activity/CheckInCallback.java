/*
 * Handles the check-in request's reply for MainActivity. The JSON result is mapped to CheckInData.
 * Only when its check-in flag equals 2 is a WeeklyCheckInDialog, built from that data, shown
 * through the activity's fragment manager. Any other flag value shows nothing.
 */
package com.lordenia.liveabroad.activity;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.WeeklyCheckInDialog;
import com.lordenia.liveabroad.entity.CheckInData;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * MainActivity 中 打卡功能透传callback
 */
final class CheckInCallback implements OkGoCallback {
    private MainActivity activity;

    CheckInCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int what, Object tag) {
        CheckInData checkInData = JSON.parseObject(result.toString(), CheckInData.class);
        // The null check skips everything when parsing yields no object.
        if (checkInData != null) {
            // isChcekIn 为 2 时弹出签到框
            if (checkInData.getIsChcekIn() == 2) {
                WeeklyCheckInDialog checkInDialog = WeeklyCheckInDialog.newInstance(checkInData);
                // The tag given to show names the dialog fragment, so the fragment manager can
                // find it again by that tag.
                checkInDialog.show(activity.getSupportFragmentManager(), "WeeklyCheckInDialog");
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String error, int what) {
        new StringBuilder().append(errorCode).append(":").append(error);
    }
}
