// Stand-in for the OkGo 2.x HTTP library (not served): the request builder common to GET and POST. execute
// sends the request with OkHttp and delivers the callbacks on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /** Text parameters in the order given: [name, value] pairs. */
    protected final List<String[]> params = new ArrayList<>();
    protected Object tag;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Milliseconds; 0 or less keeps the global OkGo value. */
    @SuppressWarnings("unchecked")
    public R connTimeOut(long ms) {
        connectTimeout = ms;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long ms) {
        readTimeout = ms;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long ms) {
        writeTimeout = ms;
        return (R) this;
    }

    /** A text parameter: the query for GET, a form field for POST. isReplace[0] true replaces an earlier value. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        // Without isReplace, a second value for the same key is appended and both are sent; OkGo
        // 2.x replaces by default and appends only when isReplace[0] is false.
        if (isReplace.length > 0 && isReplace[0]) {
            for (int i = params.size() - 1; i >= 0; i--) {
                if (params.get(i)[0].equals(key)) {
                    params.remove(i);
                }
            }
        }
        params.add(new String[]{key, value});
        return (R) this;
    }

    /** The OkHttp request this builder describes. */
    protected abstract Request buildRequest();

    /** Sends the request; callback.onBefore runs at once, the others on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkGo okGo = OkGo.getInstance();
        OkHttpClient.Builder builder = okGo.getOkHttpClient().newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        final OkHttpClient client = builder.build();
        final Request request = buildRequest();
        okGo.log("--> " + request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            private int attempts = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (attempts < okGo.getRetryCount()) {
                    attempts++;
                    call.clone().enqueue(this);
                    return;
                }
                okGo.log("<-- failed " + request.url() + ": " + e);
                deliverError(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                okGo.log("<-- " + response.code() + " " + request.url());
                // Any status outside 200–299 goes to onError here, while OkGo 2.x sends only 404
                // and 5xx responses there and passes other codes on to convertSuccess.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(call, response, new IllegalStateException("HTTP " + response.code()), callback);
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(call, response, e, callback);
                    return;
                }
                deliverSuccess(call, response, result, callback);
            }
        });
    }

    private static <T> void deliverSuccess(final Call call, final Response response, final T result, final AbsCallback<T> callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onSuccess(result, call, response);
                callback.onAfter(result, null);
            }
        });
    }

    private static <T> void deliverError(final Call call, final Response response, final Exception e, final AbsCallback<T> callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    protected Request.Builder requestBuilder() {
        Request.Builder b = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        return b;
    }
}
