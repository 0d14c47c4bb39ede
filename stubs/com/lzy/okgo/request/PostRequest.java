// Stand-in for the OkGo 2.x HTTP library (not served): a POST request. The body is the raw bytes given to
// upBytes, else a multipart form when files were added, else a url-encoded form of the text parameters.
package com.lzy.okgo.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private byte[] bytes;
    /** File parameters: [name, file]. */
    private final List<Object[]> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upBytes(byte[] bs) {
        this.bytes = bs;
        return this;
    }

    public PostRequest params(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        if (bytes != null) {
            body = RequestBody.create(OCTET_STREAM, bytes);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                mb.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                mb.addFormDataPart((String) f[0], file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) {
                fb.add(p[0], p[1]);
            }
            body = fb.build();
        }
        return requestBuilder().url(url).post(body).build();
    }
}
