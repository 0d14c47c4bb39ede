/*
 * Base for screens that load data lazily: setUserVisibleHint and onHiddenChanged keep the visible
 * flag current and call lazyLoad when shown and stopLoad when hidden, while subclasses set
 * viewCreated and dataLoaded and decide in lazyLoad whether to fetch. It also provides a reusable
 * loading dialog, a permission-denied dialog, runtime permission requests, Luban image compression
 * and guarded EventBus registration. onDestroy cancels OkGo requests tagged with this fragment, so
 * subclasses that pass themselves as the request tag get no pending responses after destruction.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bingoshow.msapp.R;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.LubanOptions;
import com.lordenia.liveabroad.activity.FileResultCallback;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.PermissionRationale;
import com.lzy.okgo.OkGo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends TakePhotoFragment {

    private MessageDialog loadingDialog;
    /**
     * False until a visibility callback reports the fragment shown, so a lazyLoad gate that
     * requires it waits for that callback.
     */
    protected boolean visible;
    protected boolean viewCreated;
    /**
     * Never set here; subclasses set it after their first load to stop repeat fetches.
     */
    protected boolean dataLoaded;
    private LubanOptions compressOptions;

    protected abstract void lazyLoad();

    protected abstract void stopLoad();

    /**
     * Empty hooks that subclasses override for the permission flow.
     */
    protected void checkPermissions(){};

    protected void retryPermissions(){};

    protected void onPermissionsEmpty(){};
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StringBuilder("onViewCreated ").append(getClass().getName());
    }

    /**
     * The isRegistered check makes a second call do nothing instead of registering this fragment
     * twice.
     */
    protected final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super has just stored the hint, so getUserVisibleHint() returns the same value as the
        // argument.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    private void onVisible() {
        new StringBuilder("onVisible ").append(getClass().getName());
        lazyLoad();
    }

    private void onInvisible() {
        new StringBuilder("onInvisible ").append(getClass().getName());
        stopLoad();
    }

    /**
     * Reuses one MessageDialog, only changing its text on later calls.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getActivity(), message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message, Toast.LENGTH_SHORT);
    }

    protected final void showPermissionDeniedDialog(Context context, List<String> permissions) {
        // Joins the readable names of the permissions with line breaks and inserts them into the
        // message resource.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions)));
        // Not cancelable, so the user must pick settings or cancel; both button listeners are
        // built with this fragment.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new SettingsClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .show();
    }

    /**
     * 请求权限
     */
    protected final void requestPermissions(String... permissions) {
        // Runs an AndPermission runtime request with PermissionRationale and reports the outcome
        // to listener objects built with this fragment.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new PermissionRationale())
                .onGranted(new PermissionDeniedListener(this))
                .onDenied(new PermissionGrantedListener(this))
                .start();
    }

    protected final void compressImage(File file, FileResultCallback callback) {
        // Options are built once and reused: at most 800 by 800 pixels and 100 * 1024 = 102400
        // bytes.
        if (compressOptions == null) {
            compressOptions = new LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(100 * 1024).create();
        }
        // Returns without compressing or calling the callback when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        // Uses gear 4, and the size limit is divided by 1000 in integer arithmetic, so 102400
        // becomes 102; the result goes to an ImageCompressListener holding this fragment and the
        // callback.
        Luban.compress(getActivity(), file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new ImageCompressListener(this, callback));
    }


    @Override
    public void onResume() {
        super.onResume();
        ShareSessionHolder.getInstance();
        getClass().getName();
    }


    @Override
    public void onPause() {
        super.onPause();
        ShareSessionHolder.getInstance();
        getClass().getName();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request whose tag is this fragment.
        OkGo.getInstance().cancelTag(this);
    }

}
