/*
 * Fetches an update package and hands it to the package installer. start() enqueues one OkHttp
 * call with this object as its callback, so onResponse and onFailure run off the main thread. A
 * successful response is streamed into a fixed file under the app's files directory. Only after
 * the streams close is install() posted to the UI thread, where it shares the file through
 * FileProvider in a view intent. A non-success status, a missing body or a request failure each
 * post a toast through fail() instead.
 */
package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update package from url into the app's files and opens it with the package
 * installer. The file is handed out through the FileProvider "&lt;package&gt;.fileprovider".
 */
public class UpdateDownloader implements Callback {
    private final Activity activity;
    private final String url;
    private final File file;

    public UpdateDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        // Every download writes the same path, files/update/update.apk, replacing any earlier
        // package. FileProvider.getUriForFile throws IllegalArgumentException unless the
        // provider's configured paths cover this directory.
        this.file = new File(new File(activity.getFilesDir(), "update"), "update.apk");
    }

    public void start() {
        // A new client is built for each call. enqueue returns at once, and OkHttp later calls
        // back on its own worker thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // A non-2xx status or a null body closes the response and shows the failure toast, and
        // nothing is written to disk.
        if (!response.isSuccessful() || body == null) {
            response.close();
            fail();
            return;
        }
        // Creates the update directory on the first download; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        // Copies the body in 8 KB chunks; try-with-resources closes both streams, and finally
        // closes the response even if a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            response.close();
        }
        // Reached only after the copy finished without an exception, so the installer never sees a
        // partly written file.
        activity.runOnUiThread(this::install);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail();
    }

    private void fail() {
        // Posted to the UI thread because both failure paths run on OkHttp's worker thread.
        activity.runOnUiThread(() -> ToastUtils.show(activity.getString(com.bingoshow.msapp.R.string.upgrade_fail), 0));
    }

    private void install() {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK sets the launch flag so
        // the installer starts in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
