package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.mvp.view.CheckInView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Weekly check-in: loads the week (2015, the same command MainActivity sends at start) and checks
 * in for today (2016), which answers with the reward of the day.
 */
public final class CheckInPresenter extends BasePresenter<CheckInView> implements OkGoCallback {

    public CheckInPresenter(CheckInView view, Context context) {
        super(view, context);
    }

    public final void loadCheckInData() {
        dataManager.send(2015, null, true, this);
    }

    public final void checkIn() {
        dataManager.send(2016, null, true, this);
    }

    /**
     * where tells the two replies apart: 2015 is the whole week, 2016 the reward.
     */
    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        if (view == null) {
            return;
        }
        if (where == 2016) {
            CheckInReward reward = JSON.parseObject(jsonObject.toString(), CheckInReward.class);
            if (reward != null) {
                view.onRewardReceived(reward);
            }
        } else {
            CheckInData data = JSON.parseObject(jsonObject.toString(), CheckInData.class);
            if (data != null) {
                view.onDataLoaded(data);
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
