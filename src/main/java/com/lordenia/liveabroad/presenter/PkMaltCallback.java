/*
 * Callback for PkPresenter.queryMalt: a successful response is ignored and a failure only shows
 * the error message.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkMaltCallback implements OkGoCallback {
        private PkPresenter presenter;

        PkMaltCallback(PkPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * 请求成功
         */
        @Override
        public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
        }

        /**
         * Unlike PkArenaCallback, this callback starts no countdown on either outcome.
         */
        @Override
        public final void okGoError(int requestId, String errMsg, int errCode) {
            presenter.showError(errMsg);
        }
    }
