/*
 * Turns the loadArenaLiveData response into a PkLiveData and hands it to the PkCallback view
 * through onPkData; errors are only shown.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.entity.PkLiveData;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
     * 请求pk数据
     */
final class PkLiveDataCallback implements OkGoCallback {
        private PkPresenter presenter;

        PkLiveDataCallback(PkPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * 请求成功
         */
        @Override
        public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
            // The whole response object is re-serialized and parsed by fastjson, so PkLiveData
            // fields map to top-level keys. Parsing happens even when no view is attached.
            PkLiveData liveData = JSON.parseObject(json.toString(), PkLiveData.class);
            if (presenter.view != null){
                ((PkCallback) presenter.view).onPkData(liveData);
            }

        }

        /**
         * 请求失败
         */
        @Override
        public final void okGoError(int requestId, String errMsg, int errCode) {
            presenter.showError(errMsg);
        }
    }
