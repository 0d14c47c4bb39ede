/*
 * A settings screen: initView binds every row to onClick, sets up the two switches and shows the
 * email row, and onClick handles each row by its view id, opening web pages, dialogs or other
 * activities. Several rows are shown only for a Simplified Chinese mainland locale. The email
 * row's label and visibility come from the session user type, and refreshBindState is run again
 * when the bind-email activity returns success. Confirmation dialogs take separate listener
 * objects, and the static startLogin opens the login screen chosen by AppStatus.logLevel.
 */
package com.lordenia.liveabroad.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.SwitchButton;
import com.lordenia.liveabroad.common.view.SwitchButton.OnChangedListener;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.DeleteAccountDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Locale;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton msgSwitch, autoSwitch;
    /**
     * One listener instance is shared by both switches, and each switch carries its own tag.
     */
    private OnChangedListener switchListener = new SetMsgSwitchListener(this);
    private ApiClient requestHelper;
    private RelativeLayout bindLayout;
    private TextView bindText;
    private AutoRelativeLayout agreementLayout;
    private AutoRelativeLayout policyLayout;
    private AutoRelativeLayout reportLayout;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_set);
        // The second argument is null here, whereas SetPriceActivity passes itself as the
        // callback.
        requestHelper = new ApiClient(this, null);
        final TitleViewCommon mTitleViewCommon = new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        mTitleViewCommon.getLeftLayout().setOnClickListener(new SetCloseClickListener(this));
        agreementLayout = (AutoRelativeLayout) findViewById(R.id.set_agreement);
        policyLayout = (AutoRelativeLayout) findViewById(R.id.set_policy);
        reportLayout = (AutoRelativeLayout) findViewById(R.id.set_report);
        Locale locale = Locale.getDefault();
        // The language is lowercased but the country must be exactly "CN", so zh_TW or en_CN fail
        // the check and these three rows keep their layout visibility and get no click handling.
        if (locale.getLanguage().toLowerCase().equals("zh") && locale.getCountry().equals("CN")) {
            agreementLayout.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.VISIBLE);
            agreementLayout.setOnClickListener(this);
            policyLayout.setOnClickListener(this);
            reportLayout.setOnClickListener(this);
        }
        findViewById(R.id.set_fen).setOnClickListener(this);
        findViewById(R.id.set_aboutus).setOnClickListener(this);
        findViewById(R.id.set_clear).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.set_delete_account).setOnClickListener(this);
        msgSwitch = findViewById(R.id.switch_msg);
        autoSwitch = findViewById(R.id.switch_auto);
        autoSwitch.setCheck(AppStatus.getUserSession().isAutoBusyEnabled());
        // The auto switch is disabled, so the user cannot toggle it from this screen.
        autoSwitch.setEnabled(false);
        msgSwitch.setOnChangedListener(switchListener);
        msgSwitch.setTag("key_msg");
        // The stored value defaults to 1, so on a fresh install the message switch starts checked,
        // and any value other than 1 leaves it unchecked.
        int msgEnable = PreferenceUtils.get(this, "key_set_notice", 1);
        if (msgEnable == 1)
            msgSwitch.setCheck(true);
        else
            msgSwitch.setCheck(false);
        autoSwitch.setCheck(false);
        autoSwitch.setOnChangedListener(switchListener);
        autoSwitch.setTag("key_auto");
        // bind / modify email entry
        bindLayout = findViewById(R.id.set_bind);
        bindText = findViewById(R.id.tv_bind);
        bindLayout.setOnClickListener(this);
        // The email row's visibility is set only by this call, so any layout visibility for it is
        // replaced here.
        refreshBindState();
    }

    /**
     * User type 7 shows the row as "bind email", type 8 shows it as "modify email", and every
     * other type hides it, so the row's label always matches what onClick will start for that
     * type.
     */
    private void refreshBindState(){
        if (AppStatus.getUserSession().getUserType() == 7) {
            bindLayout.setVisibility(View.VISIBLE);
            bindText.setText(getString(R.string.set_bind_email));
            return;
        }
        if (AppStatus.getUserSession().getUserType() == 8) {
            bindLayout.setVisibility(View.VISIBLE);
            bindText.setText(getString(R.string.set_modify_email));
        } else bindLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rows that never received this listener, such as the locale-gated ones, can never reach
        // their cases here.
        switch (v.getId()) {
            case R.id.logout:
                new NotifyDialog().showWithListeners("", getString(R.string.set_confirm_quit), getString(R.string.cancel), getString(R.string.ok), getSupportFragmentManager(), new SetDialogNoopListener3(this), new SetLogoutDialogListener(this));
                break;
            case R.id.set_fen:
                // share
                ToastUtils.shareApp(this);
                break;
            case R.id.set_aboutus:
                // The path segments are pageLimit, logLevel, app version and language, joined by
                // slashes. For example, pageLimit 20 and logLevel 2 give
                // ".../protocol/about/20/2/<version>/<language>.html".
                String surl = AppStatus.getConfig().getWebUrl() +
                        "/protocol/about" + "/" + AppStatus.pageLimit + "/" + AppStatus.logLevel + "/" + ToastUtils.getAppVersionName(this) + "/" + ToastUtils.getLanguage(getApplicationContext()) + ".html";
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", surl));
                break;
            case R.id.set_agreement:
                // The user-agreement URL has the same slash-separated shape as the about page but
                // uses "/protocol/user".
                String surl2 = AppStatus.getConfig().getWebUrl() +
                        "/protocol/user" + "/" + AppStatus.pageLimit + "/" + AppStatus.logLevel + "/" + ToastUtils.getAppVersionName(this) + "/" + ToastUtils.getLanguage(getApplicationContext()) + ".html";
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", surl2));
                break;
            case R.id.set_policy:
                // This URL uses the web base URL and joins its segments with underscores, with no
                // app version. It is passed under the extra key "surl2", not "surl".
                String surl3 = AppStatus.getConfig().getWebUrl() +
                        "/app/protocol/privacy" + "/" + AppStatus.pageLimit + "_" + AppStatus.logLevel + "_" + ToastUtils.getLanguage(getApplicationContext()) + ".html";
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl2", surl3));
                break;
            case R.id.set_report:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.activity_set_report));
                // The report dialog shows a fixed message and has only a negative button.
                builder.setMessage("网警24小时在线巡视，全国文化市场举报电话12318，网址http://jb.ccm.gov.cn");
                builder.setNegativeButton("知道了", new SetDialogNoopListener(this));
                builder.create().show();
                break;
            case R.id.set_clear:
                String cacheString = null;
                // If the image cache size or the cache-directory size throws, cacheString stays
                // null and the no-cache toast is shown instead of the dialog. Sizes of zero still
                // produce a non-null string, so the dialog is still offered.
                try {
                    long imageCache = ImageLoader.getCacheSize();
                    long dirCache = FileSizeUtils.getDirSize(this.getCacheDir());
                    String tempString = "GlideCache:" + FileSizeUtils.formatSize(imageCache) + "\nDirCache:" + FileSizeUtils.formatSize(dirCache);
                    // The prompt shows the two sizes added together, formatted once. For example,
                    // 3 MB of image cache plus 1 MB of directory cache gives one formatted 4 MB
                    // string.
                    cacheString = FileSizeUtils.formatSize(imageCache + dirCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheString == null) {
                    ToastUtils.show(getString(R.string.set_nocache), Toast.LENGTH_SHORT);
                    return;
                }
                new NotifyDialog().showWithListeners("", String.format(getString(R.string.set_delcache), cacheString), getString(R.string.cancel), getString(R.string.ok), getSupportFragmentManager(), new SetDialogNoopListener2(this), new SetClearCacheDialogListener(this));
                break;
            case R.id.set_bind:// bind or modify email
                String userTypeText = "getUserType :" + AppStatus.getUserSession().getUserType();
                // Only type 7 is started for a result, with request code 1, because binding
                // changes the user type and the row must then switch to "modify". Other types
                // start the same activity with type 2 and no result.
                if (AppStatus.getUserSession().getUserType() == 7) {
                    startActivityForResult(new Intent(SetActivity.this, RegesterEmailActivity.class).putExtra("type", 1), 1);
                } else {
                    startActivity(new Intent(SetActivity.this, RegesterEmailActivity.class).putExtra("type", 2));
                }
                break;
            case R.id.set_delete_account:
                new DeleteAccountDialog().show(getSupportFragmentManager(), "deleteAccount");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 refreshes the row; cancelled or other
        // requests leave it as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                refreshBindState();
            }
        }
    }

    /**
     * The method is static and takes the activity explicitly, so code that holds only a reference
     * to it can start login. logLevel 2 selects LoginActivity and any other value selects
     * LoginActivityEn.
     */
    static void startLogin(SetActivity activity) {
        if (AppStatus.logLevel == 2) {
            if (AppStatus.findActivity("LoginActivity") != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            // When no activity of that name was registered, the screen is started first, and the
            // lookup is then repeated and its result passed to unregisterActivity.
            activity.startActivity(new Intent(activity, LoginActivity.class));
            AppStatus.unregisterActivity(AppStatus.findActivity("LoginActivity"));
            return;
        }
        if (AppStatus.findActivity("LoginActivityEn") != null) {
            activity.startActivity(new Intent(activity, LoginActivityEn.class));
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivityEn.class));
        AppStatus.unregisterActivity(AppStatus.findActivity("LoginActivityEn"));
    }
}
