/*
 * Lists users and starts a call to one of them. requestUserList sends request 6008 with no body,
 * and this presenter handles the reply by parsing userList for the view. callRobeUser sends
 * request 6004 for the chosen user and hands the reply to a CallParamCallback, which opens the
 * call screen. Errors from the list request go to showError, and call errors become a toast.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.RobeUserCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RobeUserPresenter extends BasePresenter<RobeUserCallback> implements OkGoCallback {
    public RobeUserPresenter(RobeUserCallback view, Context context) { super(view, context); }

    public final void requestUserList() { this.dataManager.send(6008, null, true, this); }

    public final void callRobeUser(RobeUser user) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userIdTo", user.getUserId());
            // type and source are fixed at 1 and 4 for every call request made from here.
            jsonObject.put("type", 1);
            jsonObject.put("source", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.dataManager.send(6004, jsonObject, true, new CallParamCallback(this, user));
    }

    public void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        List<RobeUser> userList = JSON.parseArray(response.optString("userList"), RobeUser.class);
        if (this.view != null) {
            ((RobeUserCallback) this.view).showUserList(userList);
        }
    }

    public void okGoError(int errorCode, String error, int id) { this.showError(error); }
}
