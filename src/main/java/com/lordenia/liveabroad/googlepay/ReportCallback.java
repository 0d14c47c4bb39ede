/*
 * Receives the server's reply to a payment result report. Neither handler changes any state:
 * success does nothing, and the error handler uses only the error code, not the helper passed at
 * construction.
 */
package com.lordenia.liveabroad.googlepay;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 支付结果服务端处理结果回调
 */

final class ReportCallback implements OkGoCallback {

    private GooglePayHelper info;

    ReportCallback(GooglePayHelper info) {
        this.info = info;
    }

    @Override
    final public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object extra) {
    }

    @Override
    final public void okGoError(int errorCode, String message, int requestCode) {
        new StringBuilder("上报失败:").append(errorCode);
    }
}
