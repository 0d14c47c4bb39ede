// Stand-in for the OkGo 2.x HTTP library (not served): the callback base. OkGo converts the response
// body on the network thread, then calls onSuccess/onError and onAfter on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the main thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no HTTP response arrived (connection failure, timeout). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called after onSuccess (t set, e null) or onError (t null, e set). */
    public void onAfter(T t, Exception e) {
    }
}
