/*
 * Sends one watch action for a user and reports the outcome: success calls the view's
 * onWatchActionDone, and failure shows the server message through showError.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.WatchActionView;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchActionPresenter extends BasePresenter<WatchActionView> implements OkGoCallback {

    public WatchActionPresenter(WatchActionView view, Context context) {
        super(view, context);
    }

    /**
     * Sends request 3000 with watchAction fixed at 1 and the given id as userIdTo; the reply comes
     * back to okGoSuccess below.
     */
    public final void sendWatchAction(int anchorOrAudience) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("watchAction", 1);
            jSONObject.put("userIdTo", anchorOrAudience);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataManager.send(3000, jSONObject, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        // Skipped when the view is already detached; the reply body itself is never read.
        if (view != null) {
            view.onWatchActionDone();
        }
    }

    @Override
    public void okGoError(int code, String message, int field) {
        showError(message);
    }
}
