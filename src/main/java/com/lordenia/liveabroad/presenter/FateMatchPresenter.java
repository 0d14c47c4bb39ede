package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.mvp.view.FateMatchView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns video matching on or off for the user (2017). The session's fateMatchSwitch and the view's
 * switch change only once the server has accepted the new state.
 */
public final class FateMatchPresenter extends BasePresenter<FateMatchView> implements OkGoCallback {

    /**
     * The state asked for by the last request: 0 off, 1 on.
     */
    private int targetSwitch;

    public FateMatchPresenter(FateMatchView view, Context context) {
        super(view, context);
    }

    /**
     * enabled is the current state; the request asks for the other one.
     */
    public final void setFateMatch(boolean enabled) {
        targetSwitch = enabled ? 0 : 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoMatchSwitch", targetSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(2017, jsonObject, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        AppStatus.getInstance().getUserSession().setFateMatchSwitch(targetSwitch);
        if (view != null) {
            view.setNoticeEnabled(targetSwitch == 1);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
