// Stand-in for the OkGo 2.x HTTP library (not served): a GET request; the text parameters form the query.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (String[] p : params) {
            u.addQueryParameter(p[0], p[1]);
        }
        return requestBuilder().url(u.build()).get().build();
    }
}
