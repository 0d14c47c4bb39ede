package com.lordenia.liveabroad.net;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Decodes the server's reply for ApiClient's callbacks. The reply is UTF-8 JSON
 * {"code":0,"msg":"","data":{...}}: code 0 hands data (an empty object when absent) to okGoSuccess,
 * any other code hands code and msg to okGoError.
 */
final class ApiClientReply {

    private ApiClientReply() {
    }

    static void deliver(byte[] body, OkGoCallback callback, Call call, Response response, int cmd, Object extra) {
        if (callback == null) {
            return;
        }
        JSONObject reply;
        try {
            reply = new JSONObject(new String(body, Charset.forName("UTF-8")));
        } catch (Exception e) {
            // A body that is not the JSON envelope is a data error, code 0 as for framing errors.
            callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), cmd);
            return;
        }
        int code = reply.optInt("code", 0);
        if (code != 0) {
            callback.okGoError(code, reply.optString("msg", ""), cmd);
            return;
        }
        JSONObject data = reply.optJSONObject("data");
        callback.okGoSuccess(data == null ? new JSONObject() : data, call, response, cmd, extra);
    }

    /** No reply arrived (offline, timeout, HTTP error): code -1 with the network error text. */
    static void fail(OkGoCallback callback, int cmd) {
        if (callback != null) {
            callback.okGoError(-1, AppStatus.getInstance().getString(R.string.net_error_tip), cmd);
        }
    }
}
