/*
 * Loads a winners list of a given type and the current user's own win for a pull-to-refresh
 * screen. requestWinList sends request 6029 with the type. Both reply handlers first call
 * stopLoading. Then they either pass the list and the user entry to the view or show the error.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.UserWinCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWinPresenter extends BasePresenter<UserWinCallback> implements OkGoCallback {
    public UserWinPresenter(UserWinCallback view, Context context, SwipeToLoadLayout swipeToLoadLayout) {
        // The SwipeToLoadLayout goes to the base presenter, which the stopLoading calls in both
        // reply handlers use.
        super(view, context, swipeToLoadLayout);
    }

    public final void requestWinList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.dataManager.send(6029, jsonObject, false, this);
    }

    public void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        this.stopLoading();
        List<WinItem> winList = JSON.parseArray(response.optString("winList"), WinItem.class);
        // hasUserWin defaults to 1, so userWin is parsed unless the server sends another value, in
        // which case the view receives null for it.
        int hasWin = response.optInt("hasUserWin", 1);
        UserWin userWin = null;
        if (hasWin == 1) {
            userWin = JSON.parseObject(response.optString("userWin"), UserWin.class);
        }

        // If parsing winList yields null, an empty list is used instead, so the view never gets a
        // null list.
        if (winList == null) {
            winList = new ArrayList<>();
        }

        if (this.view != null) {
            ((UserWinCallback) this.view).showWinList(winList, userWin);
        }
    }

    public void okGoError(int errorCode, String error, int id) {
        // Loading is stopped on failure as well, so the refresh indicator does not stay visible
        // after an error.
        this.stopLoading();
        this.showError(error);
    }
}
