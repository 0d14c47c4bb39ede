/*
 * Receives the one compressed image file produced by CompressListenerAdapter.
 */
package com.lordenia.liveabroad.activity;

import java.io.File;

public interface FileResultCallback {

    void onSuccess(File result);
}
