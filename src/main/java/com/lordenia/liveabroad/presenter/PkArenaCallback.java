/*
 * Handles the queryArena response for PkPresenter by starting the arena countdown for the stored
 * arena id and the session user's id. The response body is not read. On error the message is shown
 * and no countdown starts.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkArenaCallback implements OkGoCallback {
        private PkPresenter presenter;
        /**
         * The id the request was sent for, reused to start the countdown.
         */
        private String arenaId;

        PkArenaCallback(PkPresenter presenter, String arenaId) {
            this.presenter = presenter;
            this.arenaId = arenaId;
        }

        /**
         * 请求成功
         */
        @Override
        public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
            //开启倒计时
            presenter.startArenaCountdown(arenaId,AppStatus.getInstance().getUserSession().getUserId());

        }

        @Override
        public final void okGoError(int requestId, String errMsg, int errCode) {
            presenter.showError(errMsg);
        }
    }
