/*
 * Shows the settings screen as a list of Setting rows, each with a fixed id, and turns a row tap
 * into an action chosen by that id: toggling notices, switching video matching through the
 * presenter, opening email or phone binding, web pages, cache clearing, account deletion or
 * sharing. settingRows builds the list from stored preferences and the user session, and
 * onActivityResult rebuilds it after a successful result. The logout button asks for confirmation,
 * clears stored login keys and logs out of the Tencent IM SDK with a callback that holds this
 * activity. jumpToLogin resets the session flag and opens the login screen for the current
 * logLevel.
 */
package com.lordenia.liveabroad.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.Switch;

import android.widget.Toast;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserBindPhoneActivity;
import com.lordenia.liveabroad.adapter.SettingAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.SessionState;
import com.lordenia.liveabroad.dialog.DeleteAccountDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.Setting;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.presenter.FateMatchPresenter;
import com.lordenia.liveabroad.mvp.view.FateMatchView;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both host and view of the FateMatchPresenter created in initView, so presenter results
 * come back through overridden view methods such as setNoticeEnabled.
 */
public class SettingActivity extends BaseMvpActivity<FateMatchPresenter> implements FateMatchView<FateMatchPresenter> {

    @BindView(R.id.rvSetting)
    RecyclerView rvSetting;
    @BindView(R.id.logout)
    Button logout;

    /**
     * Built in initView and null before it, which setNoticeEnabled checks for; onActivityResult
     * uses it directly.
     */
    private SettingAdapter settingAdapter;

    @Override
    protected final boolean isTitleVisible() {
        return true;
    }

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.person_item_set);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    public final void setNoticeEnabled(boolean targetEnable) {
        if(settingAdapter != null) {
            settingAdapter.setSwitchChecked(targetEnable);
        }
    }

    @Override
    protected final void initView(){
        // The presenter must exist before the row listener is set, because case 2 calls it on each
        // tap of the match row.
        presenter = new FateMatchPresenter(this, this);

        rvSetting.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rvSetting.addItemDecoration(dividerItemDecoration);

        // The adapter keeps this first list; later changes go through setNewData instead of a new
        // adapter.
        settingAdapter = new SettingAdapter(settingRows());
        rvSetting.setAdapter(settingAdapter);

        settingAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, which may be a list rebuilt by
            // onActivityResult, so the row is looked up by position and then dispatched on its id.
            Setting animal = (Setting) settingAdapter.getData().get(position);
            // Ids are fixed per row (1 notice, 2 match, 3 email, 5 about, 6 agreement, 7 privacy,
            // 9 cache, 10 delete, 12 bind phone, 13 share), so they stay valid when optional rows are missing.
            switch (animal.getId()){
                case 1:
                    Switch aSwitch = view.findViewById(R.id.setSwitch);
                    // The switch's own state decides the direction: unchecked becomes checked and
                    // stores 1, checked becomes unchecked and stores 0; settingRows reads the same
                    // key with default 1, so notices start on when nothing is stored.
                    if(!aSwitch.isChecked()){
                        //开启通知栏通知
                        aSwitch.setChecked(true);
                        PreferenceUtils.put(SettingActivity.this, "key_set_notice", 1);
                    }else{
                        //关闭通知栏通知
                        aSwitch.setChecked(false);
                        PreferenceUtils.put(this, "key_set_notice", 0);
                    }

                    break;
                case 2:
                    // Passes the session's current fate-match flag; unlike row 1, this branch does
                    // not touch the switch view.
                    presenter.setFateMatch(isVideoMatchEnabled());
                    break;
                case 3:
                    //1:走绑定   2:走修改
                    new StringBuilder("getUserType :").append(AppStatus.getInstance().getUserSession().getUserType());
                    // Type 7 binds a new address; every other type opens the same screen in modify
                    // mode (type 2). Both wait for a result with request code 1.
                    if (AppStatus.getInstance().getUserSession().getUserType() == 7) {
                        startActivityForResult(new Intent(SettingActivity.this, RegesterEmailActivity.class).putExtra("type", 1), 1);
                    } else {
                        startActivityForResult(new Intent(SettingActivity.this, RegesterEmailActivity.class).putExtra("type", 2), 1);
                    }

                    break;
                case 4:
                    ToastUtils.openAppMarket(SettingActivity.this);
                    break;
                case 5:
                    // Joins the configured web base with pageLimit, logLevel, channel and version
                    // name as path segments, e.g. pageLimit 1, logLevel 2, channel c and version
                    // 1.0 give /protocol/about/1/2/c/1.0.html.
                    String aboutUrl = AppStatus.getInstance().getConfig().getWebUrl()
                            + "/protocol/about/" + AppStatus.pageLimit + "/" + AppStatus.logLevel + "/" + ToastUtils.getChannel(SettingActivity.this) + "/" + ToastUtils.getAppVersionName(getApplicationContext()) + ".html";
                    startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("surl", aboutUrl));
                    break;
                case 6:
                    // Same pattern as the about page, under /protocol/user/.
                    String url = AppStatus.getInstance().getConfig().getWebUrl()
                            + "/protocol/user/" + AppStatus.pageLimit + "/" + AppStatus.logLevel + "/" + ToastUtils.getChannel(SettingActivity.this) + "/" + ToastUtils.getAppVersionName(getApplicationContext()) + ".html";
                    startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("surl", url));
                    break;
                case 7:
                    // 隐私政策
                    String url2 = AppStatus.getInstance().getConfig().getWebUrl()
                            + "/app/protocol/privacy/" + AppStatus.pageLimit + "_" + AppStatus.logLevel
                            + "_" + ToastUtils.getAppVersionName(getApplicationContext()) + ".html";
                    startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("surl2", url2));
                    break;
                case 8:
                    // A plain dialog whose single button only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setTitle(getString(R.string.activity_set_report));
                    builder.setMessage("网警24小时在线巡视，全国文化市场举报电话12318，网址http://jb.ccm.gov.cn");
                    builder.setNegativeButton("知道了", (dialogInterface, i) -> {});
                    builder.create().show();
                    break;
                case 9:
                    // Stays null only when measuring a size throws; the toast is then shown and
                    // the return leaves this click listener, not the activity.
                    String clearCache = null;
                    try {
                        long glide_cache = ImageLoader.getCacheSize();
                        long dir_cache = FileSizeUtils.getDirSize(getCacheDir());
                        String s = "GlideCache:" + FileSizeUtils.formatSize(glide_cache)
                                + "\n" + "DirCache:" + FileSizeUtils.formatSize(dir_cache);
                        // The dialog shows one total, the Glide cache size plus the cache
                        // directory size, formatted once.
                        clearCache = FileSizeUtils.formatSize(glide_cache + dir_cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (clearCache == null) {
                        ToastUtils.show(getString(R.string.set_nocache), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Cancel only closes the dialog; OK calls clearCache.
                    new NotifyDialog()
                            .showWithListeners("",
                                    String.format(getString(R.string.set_delcache), clearCache),
                                    getString(R.string.cancel),
                                    getString(R.string.ok),
                                    getSupportFragmentManager(),
                                    (dialogInterface, i) -> {

                                    },
                                    (dialogInterface, i) -> clearCache(dialogInterface, i));
                    break;
                case 10:
                    // Shown under the tag deleteAccount; what happens on confirm is inside
                    // DeleteAccountDialog.
                    DeleteAccountDialog dialog = new DeleteAccountDialog();
                    dialog.show(getSupportFragmentManager(), "deleteAccount");
                    break;
                case 12:
                    // Uses request code 2 here and 1 for email; onActivityResult ignores the code
                    // and rebuilds the rows on any RESULT_OK.
                    startActivityForResult(new Intent(SettingActivity.this, UserBindPhoneActivity.class), 2);
                    break;
                case 11:
                    Intent intent = new Intent(SettingActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "VIP Membership Agreement");
                    intent.putExtra("id", 3);
                    startActivity(intent);
                    break;
                case 13:
                    ToastUtils.shareApp(this);
            }
        });
    }

    /**
     * The rows for the account as stored; a bind or change that comes back (onActivityResult) shows them anew.
     */
    private List<Setting> settingRows() {
        // Row order is fixed here: notice, match, optional email, optional phone, about,
        // agreement, privacy only when logLevel is 2, cache, share, and delete last in red.
        List<Setting> list = new ArrayList<>();
        // Only rows 1 and 2 pass true as the second argument and a checked state as the third.
        Setting setting = new Setting(getString(R.string.activity_set_msgtips), true,
                PreferenceUtils.get(this, "key_set_notice", 1) == 1,
                R.color.gray_333, 1);
        list.add(setting);
        Setting settingMatch = new Setting(getString(R.string.video_match_enable), true, isVideoMatchEnabled(),
                R.color.gray_333, 2);
        list.add(settingMatch);
        // User type 7 gets the bind row and type 8 the modify row, both with id 3; any other type
        // gets no email row, and the click on id 3 opens type 1 only for user type 7.
        if (AppStatus.getInstance().getUserSession().getUserType() == 7) {
            //未绑定
            Setting settingEmail = new Setting(getString(R.string.set_bind_email), false, false, R.color.gray_333, 3);
            list.add(settingEmail);
        } else if (AppStatus.getInstance().getUserSession().getUserType() == 8) {
            //绑定了，可修改
            Setting settingEmail = new Setting(getString(R.string.set_modify_email), false, false, R.color.gray_333, 3);
            list.add(settingEmail);
        }
        // An account without a phone (the stored bindPhone 0) is offered the phone binding.
        if (AppStatus.getUserSession().getBindPhone() == 0) {
            list.add(new Setting(getString(R.string.set_bind_phone), false, false, R.color.gray_333, 12));
        }
        list.add(new Setting(getString(R.string.activity_set_aboutus), false, false, R.color.gray_333, 5));
        Locale.getDefault();
        list.add(new Setting(getString(R.string.activity_set_agreement), false, false, R.color.gray_333, 6));
        // The privacy row appears only for logLevel 2, the same value that picks LoginActivity in
        // jumpToLogin.
        if(AppStatus.logLevel == 2){
            list.add(new Setting(getString(R.string.activity_set_policy), false, false, R.color.gray_333, 7));
        }
        list.add(new Setting(getString(R.string.activity_set_clear), false, false, R.color.gray_333, 9));
        list.add(new Setting(getString(R.string.share), false, false, R.color.gray_333, 13));
        list.add(new Setting(getString(R.string.delete_account), false, false, R.color.red, 10));
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            settingAdapter.setNewData(settingRows());
        }
    }

    /**
     * Clears the image loader's cache and then the app cache directory, the two sources summed in
     * the size shown in the dialog.
     */
    private void clearCache(DialogInterface dialogInterface, int i) {
        ImageLoader.clearCache();
        FileSizeUtils.clearCacheDir(SettingActivity.this);
    }

    /**
     * Reads the session on each call, so rows rebuilt after a result pick up a changed value.
     */
    private static boolean isVideoMatchEnabled() {
        return AppStatus.getInstance().getUserSession().isFateMatchSwitch();
    }

    @OnClick(R.id.logout)
    public void onViewClicked() {
        // The logout only goes ahead from the OK button of this confirmation dialog.
        new NotifyDialog()
                .showWithListeners("",
                        getString(R.string.set_confirm_quit),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        getSupportFragmentManager(),
                        (dialogInterface, i) -> {
                        },
                        (dialogInterface, i) -> performLogout(dialogInterface, i));
    }


    private void performLogout(DialogInterface dialogInterface, int i){
        // The stored login data and both qav keys are emptied before the IM logout starts, so they
        // are cleared whatever the logout result.
        PreferenceUtils.put(SettingActivity.this, "key_login_data", "");
        PreferenceUtils.put(SettingActivity.this, "key_qav_cov", "");
        PreferenceUtils.put(SettingActivity.this, "key_qav_title", "");
        // The callback receives this activity, and the IM SDK reports the logout result to it
        // later.
        TIMManager.getInstance().logout(new SettingLogoutCallback(this));
    }

    // Resets the session flag and opens the login screen matching the current channel
    static void jumpToLogin(SettingActivity activity) {
        // The flag is reset before any screen opens; logLevel 2 picks LoginActivity and any other
        // value picks LoginActivityEn.
        SessionState.active = false;
        if (AppStatus.logLevel == 2) {
            // If a login screen of that class is already in the stack, it is only started again
            // and the other activities stay; otherwise it is started and finishOtherActivities
            // gets the looked-up instance.
            if (AppStatus.findActivity("LoginActivity") != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            activity.startActivity(new Intent(activity, LoginActivity.class));
            AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivity"));
            return;
        }
        if (AppStatus.findActivity("LoginActivityEn") != null) {
            activity.startActivity(new Intent(activity, LoginActivityEn.class));
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivityEn.class));
        AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivityEn"));
    }
}
