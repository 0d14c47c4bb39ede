/*
 * Receives a request's outcome: okGoSuccess gets the parsed JSONObject with the OkHttp call and
 * response, or okGoError gets a code and message; both carry where.
 */
package com.lordenia.liveabroad.callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe:请求返回的回调
 */

public interface OkGoCallback {

    void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url);

    void okGoError(int errorCode, String msg, int where);
}
