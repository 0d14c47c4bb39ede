package com.lordenia.liveabroad.net;

/**
 * Reply of ApiClient's 8-argument upload: handled as SendCallback handles a send's reply (reported
 * to the client's listener field, read when the reply arrives; the loading dialog while it runs).
 */
final class UploadCallback extends SendCallback {

    UploadCallback(ApiClient api, boolean showLoading, int cmd, Object extra) {
        super(api, showLoading, cmd, null, extra);
    }
}
