/*
 * Handles a PK live-data reply for PkPresenter: the whole response object is parsed with fastjson
 * into a PkLiveData and passed to the view's onPkData when a view is attached. Errors go to the
 * presenter's showError.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkLiveDataCallback2 implements OkGoCallback {
    private PkPresenter owner;

    PkLiveDataCallback2(PkPresenter owner) { this.owner = owner; }

    public final void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        PkLiveData liveData = JSON.parseObject(response.toString(), PkLiveData.class);
        if (owner.view != null) {
            ((PkCallback) owner.view).onPkData(liveData);
        }
    }

    public final void okGoError(int errorCode, String error, int id) { owner.showError(error); }
}
