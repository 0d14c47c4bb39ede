/*
 * Handles each reply of the status poll that PaymentPollTimer triggers through checkOrderStatus. A
 * "status" of 0, which is also the default when the field is absent, leaves polling running. A
 * status of 1 stops the poll and reports completion, and any other value stops it and shows an
 * error. Stopping means releasing the data manager, cancelling the timer and cancelling the OkGo
 * requests tagged with the presenter's context.
 */
package com.lordenia.liveabroad.presenter;

import com.lzy.okgo.OkGo;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * order status check callback
 */
final class OrderStatusCallback implements OkGoCallback {
    private PaymentPresenter2 presenter;

    OrderStatusCallback(PaymentPresenter2 paymentPresenter) {
        presenter = paymentPresenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        int statusCode = jSONObject.optInt("status", 0);
        // Example: status 1 reaches onPayCompleted and status 2 reaches showError. Status 0 falls
        // through to the end, so the next tick polls again.
        if (statusCode != 0) {
            if (statusCode != 1) {
                String str = "";
                new StringBuilder().append((String) null).append(str);
                presenter.dataManager.release();
                // The timer and tagged requests are stopped only while a view is attached; the
                // data manager is released either way.
                if (presenter.view != null) {
                    presenter.pollTimer.cancel();
                    OkGo.getInstance().cancelTag(presenter.context);
                    presenter.showError("codapay fail");
                }
            } else {
                String str = "";
                new StringBuilder().append((String) null).append(str);
                presenter.dataManager.release();
                if (presenter.view != null) {
                    presenter.pollTimer.cancel();
                    OkGo.getInstance().cancelTag(presenter.context);
                    presenter.view.onPayCompleted();
                }
            }
            return;
        }
        String str = "";
        new StringBuilder().append((String) null).append(str);
    }

    @Override
    public final void okGoError(int i, String str, int what) {
        // A failed poll ends polling the same way as a failed status, then shows the server
        // message.
        presenter.dataManager.release();
        if (presenter.view != null) {
            presenter.pollTimer.cancel();
            OkGo.getInstance().cancelTag(presenter.context);
        }
        presenter.showError(str);
    }
}
