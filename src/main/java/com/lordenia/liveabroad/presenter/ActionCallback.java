/*
 * Handles the reply to a request made by PkPresenter: on success it stops the presenter's
 * countdown, and on failure it passes the server's error text to the presenter's showError.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ActionCallback implements OkGoCallback {
    private PkPresenter owner;

    ActionCallback(PkPresenter owner) { this.owner = owner; }

    public final void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        owner.stopCountdown();
    }

    public final void okGoError(int errorCode, String error, int id) { owner.showError(error); }
}
