/*
 * Adds photo capture and its permission flow to BaseActivity. A lazily made TakePhoto receives the
 * activity's create, state-saving and result callbacks, and compressImage shrinks a file and
 * passes it to callback. When a subclass enables it, onCreate asks for PHOTO_PERMISSIONS. If they
 * are refused, onPermissionDenied shows the settings dialog, and onSettingBack checks again,
 * calling onPermissionGranted or showing the dialog again, so the dialog returns each time the
 * check still fails.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bingoshow.msapp.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.utils.permission.PermissionRationale;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.Arrays;

import me.shaohui.advancedluban.Luban;

/**
 * A screen that takes or picks photos through TakePhoto (getTakePhoto; results arrive in
 * takeSuccess, takeFail and takeCancel) and compresses them with compressImage. When
 * isTakePhotoEnabled() is true it asks for the camera and storage permissions on start.
 */
public class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * The one list used to request the photo permissions, describe them in the dialog and check
     * them again.
     */
    private static final String[] PHOTO_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private TakePhoto takePhoto;
    private LubanOptions compressOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto gets the saved state before the permission request, whatever
        // isTakePhotoEnabled returns.
        getTakePhoto().onCreate(savedInstanceState);
        if (isTakePhotoEnabled()) {
            // The rationale, granted and denied actions are separate objects holding this screen.
            // BaseActivity.checkPermissions is not used here, so requestedPermissions and
            // onPermissionRetry take no part in this request.
            AndPermission.with(this)
                    .runtime()
                    .permission(PHOTO_PERMISSIONS)
                    .rationale(new PermissionRationale())
                    .onGranted(new ProceedPermissionAction(this))
                    .onDenied(new RationalePermissionAction(this))
                    .start();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // TakePhoto stores its state before the base class saves the bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from the camera or gallery reach TakePhoto first, which reports them through the
        // take callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * False by default, so a subclass must return true to have the permissions requested on start.
     */
    protected boolean isTakePhotoEnabled() {
        return false;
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
     * The photo permissions were refused: offer the settings page (back from it: onSettingBack).
     */
    protected void onPermissionDenied() {
        // No dialog is shown on a screen that is already finishing.
        if (isFinishing()) {
            return;
        }
        // Each permission becomes a readable name, one per line, inside the always-failed message.
        String message = getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(this, Arrays.asList(PHOTO_PERMISSIONS))));
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new RequestPermissionClickListener(this))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this))
                .show();
    }

    /**
     * Back from the settings page: the photo permissions are checked again.
     */
    protected void onSettingBack() {
        // If granted, this calls BaseActivity.onPermissionGranted, which by default calls the
        // empty startLocation; if still refused, the dialog is shown again.
        if (AndPermission.hasPermissions(this, PHOTO_PERMISSIONS)) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    /**
     * Compresses to at most 800 x 800 pixels and 100 KB; the result goes to callback.
     */
    protected final void compressImage(File file, FileResultCallback callback) {
        if (compressOptions == null) {
            // Built once and reused; the size limit is then passed as 102400 / 1000, which integer
            // division makes 102.
            compressOptions = new LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(100 * 1024).create();
        }
        Luban.compress(this, file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new CompressListenerAdapter(this, callback));
    }
}
