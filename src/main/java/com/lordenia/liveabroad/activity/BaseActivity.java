package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entityBus.ForceOfflineEvent;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.PermissionRationale;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. It keeps the activity in AppStatus' stack from onCreate to onDestroy,
 * registers it on EventBus (so subclass @Subscribe methods receive events), runs the runtime
 * permission flow and shows the relogin dialog when the account is signed in elsewhere.
 * onCreate calls, in order: setupWindow, isFullScreen, setupStatusBar, onNoop, getLayoutId,
 * initView and initData.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Built by initTitleBar when isTitleVisible() is true and the layout has a title_layout.
     */
    protected TitleViewCommon titleView;
    /**
     * The permissions of the last checkPermissions call; onPermissionRetry checks them again.
     */
    private String[] requestedPermissions;
    private AlertDialog reloginDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStatus.registerActivity(this);
        setupWindow();
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setupStatusBar();
        }
        registerEventBus();
        onNoop();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
            if (isTitleVisible()) {
                initTitleBar();
            }
        }
        initView();
        initData();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses that set their content in onCreate get their title bar once it exists.
        if (isTitleVisible() && titleView == null) {
            initTitleBar();
        }
    }

    @Override
    protected void onDestroy() {
        if (reloginDialog != null && reloginDialog.isShowing()) {
            reloginDialog.dismiss();
        }
        unregisterEventBus();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        AppStatus.unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * The screens are portrait only.
     */
    protected void setupWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * True hides the status bar for the whole screen (setupStatusBar is then skipped).
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * A white status bar with dark icons.
     */
    protected void setupStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A hook that does nothing unless a subclass gives it a body.
     */
    protected void onNoop() {
    }

    /**
     * A layout id other than 0 is set as the content view (views bound with ButterKnife, title
     * bar built) before initView runs; 0 leaves setContentView to the subclass.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Builds the screen; called near the end of onCreate.
     */
    protected void initView() {
    }

    /**
     * Loads what the screen shows; called right after initView.
     */
    protected void initData() {
    }

    protected boolean isTitleVisible() {
        return false;
    }

    protected CharSequence getTitleText() {
        return getTitle();
    }

    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Builds titleView once on the layout's title_layout with getTitleText; the back arrow
     * finishes the screen.
     */
    protected void initTitleBar() {
        if (titleView != null) {
            return;
        }
        View titleLayout = findViewById(R.id.title_layout);
        if (!(titleLayout instanceof RelativeLayout)) {
            return;
        }
        CharSequence title = getTitleText();
        titleView = new TitleViewCommon((RelativeLayout) titleLayout, title == null ? "" : title.toString(),
                getResources().getColor(R.color.white), hasBackButton(), false);
        titleView.getLeftLayout().setOnClickListener(v -> finish());
    }

    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The account was signed in on another device: only the screen on top logs out of IM and asks
     * the user to log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceOffline(ForceOfflineEvent event) {
        if (AppStatus.getTopActivity() != this || isFinishing()) {
            return;
        }
        TIMManager.getInstance().logout(new BaseImCallback(this));
        if (reloginDialog != null && reloginDialog.isShowing()) {
            return;
        }
        reloginDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.tip_title)
                .setMessage(R.string.tip_force_offline)
                .setPositiveButton(R.string.tip_sure, new BaseLoginDialogListener(this))
                .setNeutralButton(R.string.cancel, new BaseNeutralListener(this))
                .show();
    }

    /**
     * Asks for the permissions; the outcome arrives in onPermissionGranted or onPermissionDenied.
     */
    public void checkPermissions(String... permissions) {
        requestedPermissions = permissions;
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new PermissionRationale())
                .onGranted(new BasePermissionGrantedListener(this))
                .onDenied(new BasePermissionDeniedListener(this))
                .start();
    }

    /**
     * Default outcome of a grant: start locating (a no-op unless overridden).
     */
    protected void onPermissionGranted() {
        startLocation();
    }

    /**
     * Default outcome of a denial: offer the system settings page.
     */
    protected void onPermissionDenied(List<String> permissions) {
        showPermissionSettingDialog(this, permissions);
    }

    /**
     * Back from the settings page: the same permissions are checked again.
     */
    protected void onPermissionRetry() {
        if (requestedPermissions == null) {
            return;
        }
        if (AndPermission.hasPermissions(this, requestedPermissions)) {
            onPermissionGranted();
        } else {
            showPermissionSettingDialog(this, Arrays.asList(requestedPermissions));
        }
    }

    protected void startLocation() {
    }

    /**
     * Tells which permissions are missing and offers the settings page; returning from it calls
     * onPermissionRetry.
     */
    protected final void showPermissionSettingDialog(Activity activity, List<String> permissions) {
        if (activity.isFinishing()) {
            return;
        }
        String message = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(activity, permissions)));
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new BasePermissionSettingDialogListener(this))
                .setNegativeButton(R.string.cancel, new BaseCancelListener(this))
                .show();
    }

    /**
     * A plain message dialog with one button that closes it.
     */
    public final void showTipDialog(String title, String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.tip_sure, new BaseNeutralListener(this))
                .show();
    }

    /**
     * Cancels this screen's pending requests (ApiClient tags them with the screen).
     */
    protected final void releasePresenter() {
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * A short toast; static so that helper classes can show one without the activity.
     */
    public static void showTip(String message) {
        ToastUtils.show(message, Toast.LENGTH_SHORT);
    }
}
