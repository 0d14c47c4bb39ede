/*
 * Callback for PkPresenter.joinMalt that stops the PK countdown whatever the outcome.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkStopCallback implements OkGoCallback {
        private PkPresenter presenter;

        PkStopCallback(PkPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * 请求成功
         */
        @Override
        public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
            // The response body is not read.
            presenter.stopCountdown();
        }

        /**
         * 请求失败
         */
        @Override
        public final void okGoError(int requestId, String errMsg, int errCode) {
            // A failure also stops the countdown and shows no error, unlike the other PK
            // callbacks.
            presenter.stopCountdown();
        }
    }
