package com.lordenia.liveabroad.net;

import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ByteCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reply of ApiClient's 5-argument upload: reported to the callback passed in, with no loading
 * dialog. api is not used.
 */
final class UploadErrorCallback extends ByteCallback {
    private final OkGoCallback callback;
    private final int cmd;

    UploadErrorCallback(ApiClient api, OkGoCallback callback, int cmd) {
        this.callback = callback;
        this.cmd = cmd;
    }

    @Override
    public void onSuccess(byte[] body, Call call, Response response) {
        ApiClientReply.deliver(body, callback, call, response, cmd, null);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        ApiClientReply.fail(callback, cmd);
    }
}
