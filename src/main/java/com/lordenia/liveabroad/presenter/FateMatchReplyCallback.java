/*
 * Carries the reply code of one sendReply request and routes its outcome back to
 * FateMatchCallPresenter. On success, a reply of 1 moves on to sendCallRequest and a reply of 2
 * reports onFreezeSuccess.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.mvp.view.FateMatchCallView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class FateMatchReplyCallback implements OkGoCallback {
            private FateMatchCallPresenter presenter;
            /**
             * Either 1 or 2, as passed by accept or reject; any other value makes both handlers do
             * nothing.
             */
            private int reply;

            FateMatchReplyCallback(FateMatchCallPresenter presenter, int reply) {
                this.presenter = presenter;
                this.reply = reply;
            }

            @Override
            public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
                // With no attached view a successful reply is dropped, so an accept then never
                // sends the call request.
                if (presenter.view == null) return;

                switch (reply) {
                    case 1:  // 接受
                        presenter.sendCallRequest();
                        break;
                    case 2:  // 拒绝
                        ((FateMatchCallView) presenter.view).onFreezeSuccess();
                        break;
                }
            }

            @Override
            public final void okGoError(int requestId, String errorMsg, int errorCode) {
                // A failed accept reports resumeCountdown and shows the error even with no view. A
                // failed reject still reports onFreezeSuccess.
                switch (reply) {
                    case 1:  // 接受
                        if (presenter.view != null) {
                            ((FateMatchCallView) presenter.view).resumeCountdown();
                        }
                        presenter.showError(errorMsg);
                        break;
                    case 2:  // 拒绝
                        if (presenter.view != null) {
                            ((FateMatchCallView) presenter.view).onFreezeSuccess();
                        }
                        break;
                }
            }
        }
