package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entityBus.MaltEvent;
import com.lordenia.liveabroad.mvp.view.LinkMacroView;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK (malt) requests between two hosts: 6022 sends a request to another host (the server passes it
 * on as C2C type 7 with the maltId), 6023 answers one (C2C type 8 back to the sender). Once a request
 * is sent or accepted, its maltId is posted as a MaltEvent for the live screen's PK presenter.
 */
public final class MaltPresenter extends BasePresenter<LinkMacroView> implements OkGoCallback {

    /**
     * maltId of the accepted request, posted when 6023 succeeds; null after a refusal.
     */
    private String acceptedMaltId;

    public MaltPresenter(LinkMacroView view, Context context) {
        super(view, context);
    }

    public final void requestMalt(int toUserId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userIdTo", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6022, jsonObject, true, this);
    }

    /**
     * status 1 accepts, 2 refuses.
     */
    public final void replyMalt(int fromUserId, String maltId, int status) {
        acceptedMaltId = status == 1 ? maltId : null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userIdTo", fromUserId);
            jsonObject.put("maltId", maltId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6023, jsonObject, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        String maltId = where == 6022 ? jsonObject.optString("maltId") : acceptedMaltId;
        if (maltId != null && maltId.length() > 0) {
            EventBus.getDefault().post(new MaltEvent(maltId));
        }
        if (view != null) {
            view.onRequestSuccess();
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
