/*
 * Drives the reply to a match invitation and the call that follows it. accept and reject send
 * request 6050 through sendReply with a FateMatchReplyCallback. When an accept succeeds, that
 * callback calls sendCallRequest, which sends request 6004 with this presenter as its callback.
 * okGoSuccess then builds a TRTCParam from the stored message and the response, opens
 * CallV2Activity and closes the match view; okGoError shows the message and resumes the view's
 * countdown. Both requests read the peer id from the FateMatchMessage given at construction.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.mvp.view.FateMatchCallView;
import com.lordenia.liveabroad.entity.FateMatchMessage;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缘分速配  呼叫
 */

public class FateMatchCallPresenter extends BasePresenter<FateMatchCallView> implements OkGoCallback {

    /**
     * Set once in the constructor. Its group_custom_userid is sent in both requests and is parsed
     * as the caller id in okGoSuccess.
     */
    private FateMatchMessage fateMatchMessage;

    public FateMatchCallPresenter(FateMatchCallView callView, Context context, FateMatchMessage fateMatchMessage) {
        super(callView, context);
        this.fateMatchMessage = fateMatchMessage;
    }

    /**
     * 同意
     */
    public final void accept() {
        // Reply code 1: success continues with sendCallRequest, and failure resumes the countdown
        // and shows the error.
        sendReply(1);
    }

    /**
     * 拒绝
     */
    public final void reject() {
        // Reply code 2 is reject. The view gets onFreezeSuccess whether this request succeeds or fails.
        sendReply(2);
    }

    public final void sendCallRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userIdTo",fateMatchMessage.getGroup_custom_userid());
            jsonObject.put("type", 1);
            // source is 5 when the session's user type is 1, and 4 for any other type.
            if (AppStatus.getInstance().getUserSession().getUserType()==1){
                jsonObject.put("source",5);
            }else {
                jsonObject.put("source",4);
            }
        } catch (JSONException e) {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }
        dataManager.send(6004, jsonObject, true, this);
    }

    /**
     * 是否答应
     *
     * @param reply 1-答应，2-拒绝
     */
    private void sendReply(int reply) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",fateMatchMessage.getGroup_custom_userid());
            jsonObject.put("reply", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataManager.send(6050, jsonObject, true, new FateMatchReplyCallback(this, reply));
    }


    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int type, Object parameter) {
        // Missing fields fall back to 0, empty strings and isPayer 1.
        int recordId = result.optInt("recordId",0);
        String emqUserName = result.optString("emqUserName","");
        String emqPassword = result.optString("emqPassword","");
        int price = result.optInt("price",0);
        int isPayer = result.optInt("isPayer",1);

        // 呼叫中
        TRTCParam param = new TRTCParam();
        // group_custom_userid must be a decimal integer string here, or Integer.valueOf throws
        // before the call starts.
        param.setUserid_from(Integer.valueOf(fateMatchMessage.getGroup_custom_userid()));
        param.setNick_from(fateMatchMessage.getGroup_custom_usernick());
        param.setHeadurl_from(fateMatchMessage.getGroup_custom_userheadimg());
        param.setTrtc_cost(price);
        param.setTrtc_ispayer(isPayer);
        param.setTrtc_callType(2);
        param.setEmqUserName(emqUserName);
        param.setEmqPassword(emqPassword);
        param.setRecordId(recordId);
        // The cast requires this presenter to have been built with an Activity as its context.
        CallV2Activity.startCall((Activity) context, 2, param);
        if (view != null){
            view.onMatchClosed();
        }
    }

    @Override
    public void okGoError(int type, String message, int code) {
        showError(message);
        if (view != null){
            view.resumeCountdown();
        }
    }

}
