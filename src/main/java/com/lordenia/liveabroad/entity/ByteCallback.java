/*
 * Reads an OkGo response's whole body into a byte array and closes the response; subclasses supply
 * the remaining callbacks.
 */
package com.lordenia.liveabroad.entity;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class ByteCallback extends AbsCallback<byte[]> {
    @Override
    public byte[] convertSuccess(Response response) throws Exception {
        byte[] data = response.body().bytes();
        response.close();
        return data;
    }
}
