/*
 * Adds photo capture to the presenter screen. A single lazily made TakePhoto receives the
 * activity's create, state-saving and result callbacks, while the take callbacks here are empty
 * defaults for subclasses. compressImage builds its size limits once and passes the compressed
 * file to callback through a listener.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.base.BasePresenter;

import java.io.File;

import me.shaohui.advancedluban.Luban;

/**
 * A presenter screen that takes or picks photos through TakePhoto (getTakePhoto; results arrive
 * in takeSuccess, takeFail and takeCancel) and compresses them with compressImage.
 */
public abstract class BaseMvpTakePhotoActivity<P extends BasePresenter> extends BaseMvpActivity<P>
        implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;
    private LubanOptions compressOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already called initView; getTakePhoto creates
        // the instance on first use, so calls made from initView also work.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // TakePhoto stores its state before the base class saves the bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from the camera or gallery go to TakePhoto first, which reports them through the
        // take callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Compresses to at most 800 x 800 pixels and 100 KB; the result goes to callback.
     */
    protected final void compressImage(File file, FileResultCallback callback) {
        if (compressOptions == null) {
            // Built once and reused for later compressions.
            compressOptions = new LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(100 * 1024).create();
        }
        // The size limit is passed as 102400 / 1000, which integer division makes 102.
        Luban.compress(this, file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new BaseTakePhotoCompressListener(this, callback));
    }
}
