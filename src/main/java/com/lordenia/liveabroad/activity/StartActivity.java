/*
 * Runs the launch screen: it shows a splash image with a skip countdown, sets a locale code, and
 * then walks a chain of requests whose results come back to okGoSuccess or okGoError keyed by
 * request code. After the storage permission check, initSdkAndLoad starts the countdown and the
 * instant-messaging SDK and asks for config (1000). A newer server build leads to a version
 * request (1008) and an update dialog; otherwise a saved login is replayed as request 1002 or 1003
 * and then an IM login. versionForce and countDownTimer are shared between these callbacks and
 * onResume.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.application.StartupState;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.UserAgreementDialog;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.liveimsdk.LiveImInitializer;
import com.lordenia.liveabroad.liveimsdk.LiveImListener;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.MessageUtil;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.UpdateDownloader;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 应用启动页，入口页
 */
public class StartActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {
    CountDownTimer countDownTimer;
    /**
     * Remaining time handed back to StartSkipCountDownTimer when onResume restarts the countdown;
     * it starts at zero.
     */
    Long lastCountdown = 0l;
    /**
     * Set by checkLoginOrJump when there is no stored login and the countdown text does not yet
     * read the jump label.
     */
    boolean timeUp = false;
    boolean resumed = false;
    private Button retryButton;
    private ApiClient httpRequester;
    /**
     * Read from the stored login in loginWithData, then copied into the user session once request
     * 1002 or 1003 succeeds.
     */
    private int userType;
    private boolean isFirstInstall;
    private String versionName;
    String versionUrl; //App下载路径
    private String versionContent; //更新说明
    private ImageView splashImage;
    private String splashUrl;
    private int splashType;
    /**
     * Filled from the 1008 response. A value of 1 makes onResume show the blocking update dialog
     * again and keeps it from restarting the countdown.
     */
    private int versionForce = 0; // App是否需要强制更新
    /**
     * Makes the first onResume leave the countdown alone, so it does not replace the timer started
     * in initSdkAndLoad.
     */
    private boolean firstResume = true;
    TextView timeText;
    /**
     * JSON text saved under key_login_data. An empty value means there is no stored login.
     */
    private String loginData;
    private UserAgreementDialog agreementDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks startup stage 1 before super.onCreate, so it is recorded even when this instance
        // finishes right away below.
        StartupState.getInstance().markReady(1);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
        int flags = getIntent().getFlags();
        // A launch flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task already exists, so this
        // instance finishes and none of the setup below runs.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }

        setContentView(R.layout.activity_start);

        splashUrl = AppStatus.getConfig().getImgBgSplashUrl();
        splashType = AppStatus.getConfig().getJumpType();

        splashImage = findViewById(R.id.bgSplash);
        timeText = findViewById(R.id.tv_time);

        splashImage.setOnClickListener(this);
        timeText.setOnClickListener(this);
        timeText.setClickable(false);
        // An empty configured splash URL falls back to the bundled splash drawable.
        if (!"".equals(splashUrl))
            ImageLoader.load(this, splashUrl, splashImage);
        else
            ImageLoader.load(this, R.drawable.splash, splashImage);

        // Maps the default locale to a code in AppStatus.logLevel, and code 2 later picks
        // LoginActivity over LoginActivityEn. For example zh-TW gives 3, fr-CA gives 4, and
        // Indonesian or any unlisted language gives 1.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().toLowerCase().equals("zh") && locale.getCountry().equals("CN")){
            //中文,中国
            AppStatus.logLevel = 2;
        } else if (locale.getLanguage().toLowerCase().equals("zh") && !locale.getCountry().equals("CN")){
            //中文，非中国
            AppStatus.logLevel = 3;
        } else if (locale.getLanguage().toLowerCase().equals("fr")){
            //法文
            AppStatus.logLevel = 4;
        } else if (locale.getLanguage().toLowerCase().equals("es")){
            //西文
            AppStatus.logLevel = 5;
        } else if (locale.getLanguage().toLowerCase().equals("ar")){
            //阿拉伯
            AppStatus.logLevel = 6;
        } else if (locale.getLanguage().toLowerCase().equals("id")){
            //印度尼西亚
            AppStatus.logLevel = 1;
        } else {
            AppStatus.logLevel = 1;
        }

        // Only a first install on a zh-CN device gets the agreement dialog. It cannot be
        // cancelled, and config request 1000 is sent alongside it through
        // StartConfigRequestCallback instead of this activity. Every other start goes straight to
        // the storage permission check.
        isFirstInstall = PreferenceUtils.get(this, "isFirstInstall", true);
        if (isFirstInstall && AppStatus.logLevel == 2) {
            new ApiClient(this).send(1000, null, true, new StartConfigRequestCallback(this));
            agreementDialog = new UserAgreementDialog();
            agreementDialog.setCancelable(false);
            agreementDialog.showAgreement(getSupportFragmentManager(), "UserAgreementDialog", this, new StartProtocolDialogListener(this));
        } else {
            checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected final void onNoop() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A forced update shows its dialog again on every resume, so coming back from the store or
        // the installer brings it back.
        if (versionForce == 1) {
            NotifyDialog dialog = new NotifyDialog();
            dialog.showWithPositiveListener(String.format(getString(R.string.tip_version_update_title), versionName), versionContent,
                    getString(R.string.tip_version_update), false, getSupportFragmentManager(), new StartCancelDialogListener(this));
        }
        // Restarts the skip timer from lastCountdown after a pause, except on the first resume and
        // while a forced update is pending.
        if (countDownTimer != null && lastCountdown != null && versionForce != 1 && !firstResume) {
            countDownTimer.cancel();
            countDownTimer = new StartSkipCountDownTimer(this, lastCountdown, 1000).start();
        }
        firstResume = false;
    }

    private void initSdkAndLoad() {
        timeText.setVisibility(View.VISIBLE);
        // Counts down 3100 ms in 1000 ms ticks. The timer is kept in countDownTimer so clicks, the
        // forced update and onResume can cancel or replace it.
        countDownTimer = new StartSkipCountDownTimer(this, 3100, 1000);
        countDownTimer.start(); // 开始计时
        // 初始化网络请求对象
        httpRequester = new ApiClient(this, this);
        // 初始化数据来源单例
        ShareSessionHolder.getInstance();
        // The IM config has to be complete before TIMManager.init. Logging is turned off through
        // both the level and the print switch.
        TIMSdkConfig config = new TIMSdkConfig(1400072411); // sdkAppId
        config.setLogLevel(0); // 不输出日志

        config.enableLogPrint(false);

        // 配置好配置项后使用配置初始化init即可
        TIMManager.getInstance().init(getApplicationContext(), config);
        // IM setup and listener registration follow init, so the SDK exists when they run.
        // requestConfig comes last, after httpRequester and retryButton are set, because its error
        // path shows retryButton.
        LiveImInitializer.init();
        LiveImListener.register();
        retryButton = findViewById(R.id.retrybtn);
        retryButton.setOnClickListener(this);
        requestConfig();
    }

    @Override
    protected final void onPermissionGranted() {
        // All three permission outcomes take the same path. If read storage is held, loading
        // continues; otherwise the settings dialog opens. Write storage is not checked.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            initSdkAndLoad();
        } else {
            showPermissionSettingDialog(StartActivity.this, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
        }
    }

    @Override
    protected final void onPermissionRetry() {
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            initSdkAndLoad();
        } else {
            showPermissionSettingDialog(StartActivity.this, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            initSdkAndLoad();
        } else {
            showPermissionSettingDialog(StartActivity.this, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrybtn:
                // Hides the retry button before resending config; a new failure shows it again
                // through okGoError.
                retryButton.setVisibility(View.GONE);
                requestConfig();
                break;
            case R.id.tv_time:
                MessageUtil.showMessage(this, getString(R.string.jump_tips));
                break;
            case R.id.bgSplash:
                // splashType 1 opens the configured jump URL in WebViewActivity and 2 opens it in
                // an external browser. Both stop the countdown first, and any other type does
                // nothing.
                if (splashType!=0){
                    switch (splashType){
                        case 1://h5
                            countDownTimer.cancel();
                            String url = AppStatus.getConfig().getJumpUrl();
                            if (!"".equals(url)) {
                                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl2", url));
                            }
                            break;
                        case 2://浏览器
                            countDownTimer.cancel();
                            String url2 = AppStatus.getConfig().getJumpUrl();
                            if (!"".equals(url2)) {
                                Uri uri = Uri.parse(url2);
                                Intent intentOpenUrl = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intentOpenUrl);
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        // Results are dispatched by request code: 1000 config, 1008 version info, and 1002 or 1003
        // login.
        switch (code) {
            case 1000:
                DeepLinkState.payEnabled = true;
                try {
                    // A config that the ConfigCustom constructor rejects with
                    // IllegalArgumentException is handled like a failed request, which shows
                    // retry.
                    AppStatus.getConfig().saveConfig(new ConfigCustom(data));
                } catch (IllegalArgumentException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1000);
                    return;
                }
                //获取魔盾
                if (AppStatus.getConfig().getUserDetectionSwitch() == 1) {
                    AppStatus appStatus = AppStatus.getInstance();
                    SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                    option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
                    option.setChannel(ChannelUtils.getMetaData(appStatus.getApplicationContext(), "UMENG_CHANNEL"));
                    SmAntiFraud.create(appStatus.getApplicationContext(), option);
                    AppStatus.smAntiFraudEnabled = true;
                } else {
                    AppStatus.smAntiFraudEnabled = false;
                }
                // A server build not above the installed version code goes on to login. For
                // example, server 12 against installed 12 continues, while 13 against 12 asks 1008
                // for update details.
                if (AppStatus.getConfig().getVersionBuild() <= ToastUtils.getAppVersionCode(this)) {
                    checkLoginOrJump();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this))
                        okGoError(-1, getString(R.string.net_error_tip), 1008);
                    else {
                        try {
                            httpRequester.send(1008, (JSONObject) null, false, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 1008);
                        }

                    }
                }
                break;
            case 1008:
                versionName = data.optString("versionName");
                versionUrl = data.optString("versionUrl");
                versionContent = data.optString("versionContent");
                // optInt gives 0 when versionForce is absent, and 0 is handled as an optional
                // update.
                versionForce = data.optInt("versionForce");

                NotifyDialog dialog = new NotifyDialog();
                // An optional update offers cancel and update buttons. A forced one stops the
                // countdown and offers only the update button.
                if (versionForce == 0) {
                    dialog.showWithListeners(String.format(getString(R.string.tip_version_update_title), versionName), versionContent,
                            getString(R.string.cancel), getString(R.string.tip_version_update), getSupportFragmentManager(),
                            new StartRetryDialogListener(this), new StartDialogPositiveListener(this));
                } else {
                    countDownTimer.cancel();
                    dialog.showWithPositiveListener(String.format(getString(R.string.tip_version_update_title), versionName), versionContent,
                            getString(R.string.tip_version_update), false, getSupportFragmentManager(), new StartDialogNegativeListener(this));
                }
                break;
            case 1003:
            case 1002:
                // Both login kinds end here. The user is saved, and state 2 sends them to the
                // login screen that matches the locale code instead of continuing.
                AppStatus.getUserSession().saveUser(new User(data));
                if (AppStatus.getUserSession().getState()==2) {
                    if(AppStatus.logLevel == 2){
                        startActivity(new Intent(this, LoginActivity.class));
                    }else {
                        startActivity(new Intent(this, LoginActivityEn.class));
                    }
                    finish();
                    break;
                }
                // The IM login uses the numeric user id as text and the session's TLS signature.
                // Its result goes to StartImLoginCallback.
                String imUid = AppStatus.getUserSession().getUserId()+"";
                String userSig = AppStatus.getUserSession().getUserTLSSign();
                AppStatus.getUserSession().setUserType(userType);
                TIMManager.getInstance().login(imUid, userSig, new StartImLoginCallback(this));
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int callbackCode) {
        // Login failures go to the guide or login screen, since no session could be restored.
        // Every other code, 1008 included, shows retry, and retry resends config 1000.
        switch (callbackCode) {
            case 1002:
            case 1003:
                goToLogin();
                return;
        }
        retryButton.setVisibility(View.VISIBLE);
    }

    private void requestConfig() {
        // Without network, a 1000 error is reported at once, so retry appears without any request
        // being sent.
        if (!NetworkUtils.isNetworkAvailable(this))
            okGoError(-1, getString(R.string.net_error_tip), 1000);
        else {
            try {
                httpRequester.send(1000, (JSONObject) null, false, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 1000);
            }
        }
    }

    final void checkLoginOrJump() {
        loginData = PreferenceUtils.get(this, "key_login_data", "");
        // Stored login text that fails to parse as JSON falls through as if there were none.
        if (!TextUtils.isEmpty(loginData))
            try {
                loginWithData(new JSONObject(loginData));
                return;
            } catch (Exception e) {
            }
        // If the countdown text already shows the jump label, navigation happens now. Otherwise
        // only timeUp is set, and no screen is opened here.
        if (timeText.getText().toString().equals(getString(R.string.to_jump))) {
            goToLogin();
            return;
        }
        timeUp = true;
    }

    void goToLogin(){
        // A first start (key_isfirst unset) sees the guide pager, whose last page goes on to login.
        if (PreferenceUtils.get(this, "key_isfirst", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if(AppStatus.logLevel == 2){
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivityEn.class));
        }
        // Always finishes after starting the next screen, so back does not return to the splash.
        finish();
    }

    private void loginWithData(JSONObject jsonObject) {
        // userType 0 sends phone and token on 1003; 7 or 8 send account and token on 1003; any
        // other value sends unionId with the type on 1002. For example, a record without userType
        // defaults to 0 and takes the phone path.
        userType = jsonObject.optInt("userType", 0);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline is reported as a 1003 error, which okGoError turns into goToLogin.
            okGoError(-1, getString(R.string.net_error_tip), 1003);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            if (userType == 0) {
                params.put("phone", jsonObject.optString("phone", ""));
                params.put("token", jsonObject.optString("token", ""));
                httpRequester.send(1003, params, false, this);
                return;
            } else if (userType == 7 || userType == 8) {
                params.put("account", jsonObject.optString("account", ""));
                params.put("token", jsonObject.optString("token", ""));
                httpRequester.send(1003, params, false, this);
            } else {
                params.put("unionId", jsonObject.optString("unionId", ""));
                params.put("type", userType);
                httpRequester.send(1002, params, false, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building params or sending is also reported as 1003, so it ends at
            // the login screen too.
            okGoError(-1, getString(R.string.data_error_tip), 1003);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // httpRequester is created only in initSdkAndLoad, so it is still null if the activity
        // closes before the permission step.
        if (httpRequester != null)
            httpRequester.release();
    }

    // Google 渠道跳转应用市场，其他渠道直接下载安装包
    static void startUpdate(StartActivity activity, String url) {
        // If the Play Store app (com.android.vending) is missing, a long error toast shows
        // instead. For other channels, an empty url gives a short failure toast and no download.
        if (ChannelUtils.getMetaData(activity, "UMENG_CHANNEL").contains("google")) {
            if (!PackageUtils.isAppInstalled(activity, "com.android.vending")) {
                ToastUtils.show(activity.getString(R.string.update_version_error), Toast.LENGTH_LONG);
                return;
            }
            ToastUtils.openGooglePlay(activity);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(activity.getString(R.string.upgrade_fail), Toast.LENGTH_SHORT);
            return;
        }
        new UpdateDownloader(activity, url).start();
    }
}
