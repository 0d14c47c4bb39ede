package com.lordenia.liveabroad.net;

import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ByteCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reply of ApiClient's send with its own OkGoCallback: reported to that callback. showLoading shows
 * the client's loading dialog while the request runs.
 */
final class FileSendCallback extends ByteCallback {
    private final ApiClient api;
    private final boolean showLoading;
    /**
     * Fixed at construction, unlike SendCallback, which reads the client's listener field. When it
     * is null, deliver and fail report nothing.
     */
    private final OkGoCallback callback;
    /**
     * Passed back as the where argument of okGoSuccess and okGoError, so the callback can tell its
     * requests apart.
     */
    private final int cmd;
    /**
     * Returned unchanged only to okGoSuccess. Errors do not carry it.
     */
    private final Object extra;

    FileSendCallback(ApiClient api, boolean showLoading, OkGoCallback callback, int cmd, Object extra) {
        this.api = api;
        this.showLoading = showLoading;
        this.callback = callback;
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
        // Code 0 reaches okGoSuccess. Any other code, or a body that is not JSON, reaches
        // okGoError.
        ApiClientReply.deliver(body, callback, call, response, cmd, extra);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Reported as code -1 with the network error text. The response and the exception are
        // dropped.
        ApiClientReply.fail(callback, cmd);
    }

    @Override
    public void onAfter(byte[] body, Exception e) {
        // OkGo calls onAfter after success or error, and the same flag as onBefore keeps the
        // dialog paired.
        if (showLoading) {
            api.hideLoading();
        }
    }
}
