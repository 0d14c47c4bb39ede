/*
 * Handles the reply to reportOrderStatus. Success and error both call onPayCancel on the
 * presenter's view when one is attached, so the screen closes whatever the server answers.
 */
package com.lordenia.liveabroad.paypal;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PaypalReportCallback implements OkGoCallback {
    private PaypalPresenter presenter;

    PaypalReportCallback(PaypalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int callFlag, Object obj) {
        if (presenter.view != null) {
            presenter.view.onPayCancel();
        }
    }

    @Override
    public final void okGoError(int status, String msg, int callFlag) {
        if (presenter.view != null) {
            presenter.view.onPayCancel();
        }
    }
}
