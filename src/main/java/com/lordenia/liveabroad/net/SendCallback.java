package com.lordenia.liveabroad.net;

import com.lordenia.liveabroad.entity.ByteCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reply of ApiClient's public send (and, through UploadCallback, of its upload): reported to the
 * client's listener field, read when the reply arrives, so nothing is reported after release.
 * showLoading shows the client's loading dialog while the request runs. sentAt holds the send
 * time; nothing reads it.
 */
class SendCallback extends ByteCallback {
    private final ApiClient api;
    private final boolean showLoading;
    private final int cmd;
    private final Object extra;

    SendCallback(ApiClient api, boolean showLoading, int cmd, long[] sentAt, Object extra) {
        this.api = api;
        this.showLoading = showLoading;
        this.cmd = cmd;
        this.extra = extra;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (showLoading) {
            api.showLoading();
        }
    }

    @Override
    public void onSuccess(byte[] body, Call call, Response response) {
        ApiClientReply.deliver(body, api.listener, call, response, cmd, extra);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        ApiClientReply.fail(api.listener, cmd);
    }

    @Override
    public void onAfter(byte[] body, Exception e) {
        if (showLoading) {
            api.hideLoading();
        }
    }
}
