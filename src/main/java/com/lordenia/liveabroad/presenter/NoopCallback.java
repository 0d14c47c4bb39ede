/*
 * Callback that ignores both the result and the error; PaytmPayPresenter passes it for
 * order-status reports whose reply the payment flow does not act on.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class NoopCallback implements OkGoCallback {
    private PaytmPayPresenter owner;

    NoopCallback(PaytmPayPresenter owner) { this.owner = owner; }

    public final void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {}

    public final void okGoError(int errorCode, String error, int id) {}
}
