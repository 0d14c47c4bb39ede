package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.dialog.MessageDialog;

/**
 * A screen with a typed presenter. Its layout comes from getLayoutId (bound with ButterKnife), the
 * title bar from isTitleVisible/getTitleText/hasBackButton, and setup runs in initView, then
 * initData. The presenter is detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView<P> {

    protected P presenter;

    private MessageDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected abstract int getLayoutId();

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * True lays the screen out under a transparent status bar.
     */
    protected boolean isTranslucent() {
        return false;
    }

    /**
     * True draws the status bar icons dark (for light backgrounds).
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * True hides the navigation bar until the user swipes it in.
     */
    protected boolean isAutoHideBar() {
        return false;
    }

    /**
     * Whether the screen may be closed with a swipe from the edge. This base has no such gesture,
     * so the answer is only kept for subclasses that ask for it.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void setupStatusBar() {
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isTranslucent()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(getStatusBarColor());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStatusBarDark()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (isAutoHideBar()) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
    }

    protected final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showLoading(String message) {
        // A single dialog is reused, and later calls only replace its message.
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
