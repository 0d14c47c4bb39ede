/*
 * Callback whose success and error handlers both do nothing; requestPurchase passes it for the
 * paid send (7007), so that reply and any failure are dropped.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class EmptyCallback implements OkGoCallback {
    private LiveRoomPresenter presenter;

    EmptyCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
    }

    @Override
    public final void okGoSuccess(JSONObject data, Call call, Response response, int i, Object obj) {
    }
}
