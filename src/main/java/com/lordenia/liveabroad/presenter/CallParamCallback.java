/*
 * Handles the reply to RobeUserPresenter's call request for one chosen user. On success it copies
 * the caller fields from that user and the call parameters from the response into a TRTCParam. It
 * then opens the call screen with it, using the presenter's context as the Activity.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class CallParamCallback implements OkGoCallback {
    private RobeUserPresenter presenter;
    private RobeUser user;

    CallParamCallback(RobeUserPresenter presenter, RobeUser user) {
        this.presenter = presenter;
        this.user = user;
    }

    public final void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        int recordId = response.optInt("recordId", 0);
        String emqUserName = response.optString("emqUserName", "");
        String emqPassword = response.optString("emqPassword", "");
        int price = response.optInt("price", 0);
        // isPayer defaults to 1 when the response omits it, while recordId and price default to 0
        // and both credentials to empty strings.
        int isPayer = response.optInt("isPayer", 1);
        TRTCParam trtcParam = new TRTCParam();
        trtcParam.setUserid_from(user.getUserId());
        trtcParam.setNick_from(user.getNick());
        trtcParam.setHeadurl_from(user.getHeadImg());
        trtcParam.setTrtc_cost(price);
        trtcParam.setTrtc_ispayer(isPayer);
        trtcParam.setRecordId(recordId);
        trtcParam.setEmqUserName(emqUserName);
        trtcParam.setEmqPassword(emqPassword);
        // The cast requires the presenter to have been built with an Activity context; any other
        // Context throws ClassCastException here and in okGoError.
        CallV2Activity.startCall((Activity)presenter.context, 2, trtcParam);
    }

    /**
     * Errors are shown as a toast, and no call screen opens.
     */
    public final void okGoError(int errorCode, String error, int id) {
        Toast.makeText((Activity)presenter.context, error, Toast.LENGTH_SHORT).show();
    }
}
