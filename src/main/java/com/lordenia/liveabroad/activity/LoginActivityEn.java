package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bingoshow.msapp.R;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Login screen for every language but zh-CN: Facebook (FacebookLoginCallback), Twitter and Google
 * through ShareSDK (ThirdAuthHandler), both ending in thirdLogin (1002); email login
 * (LoginbyEmailActivity); or a visitor account bound to this device (1010), which can bind an
 * email later in the settings. A login keeps key_login_data for the next start, saves the user and
 * logs into IM (LoginEnImCallback).
 */
public class LoginActivityEn extends BaseActivity implements View.OnClickListener, OkGoCallback, PlatformActionListener {

    /**
     * userType of key_login_data for the platforms of this screen (see LoginActivity).
     */
    static final int TYPE_FACEBOOK = 4;
    static final int TYPE_TWITTER = 5;
    static final int TYPE_GOOGLE = 6;
    static final int TYPE_VISITOR = 7;
    static final String TWITTER = "Twitter";
    static final String GOOGLE = "GooglePlus";

    String thirdUserId = "";
    String thirdNickName = "";
    String thirdAvatarUrl = "";
    /**
     * The ShareSDK platform of the running login; null for a Facebook login.
     */
    Platform thirdPlatform;

    private int thirdType;
    private MessageDialog loadingDialog;
    private ApiClient apiClient;
    private ThirdAuthHandler authHandler;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_en);

        apiClient = new ApiClient(this, this);
        authHandler = new ThirdAuthHandler(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        findViewById(R.id.bt_login_facebook).setOnClickListener(this);
        findViewById(R.id.bt_login_twitter).setOnClickListener(this);
        findViewById(R.id.bt_login_google).setOnClickListener(this);
        findViewById(R.id.bt_login_email).setOnClickListener(this);
        findViewById(R.id.bt_login_visitor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_facebook:
                thirdPlatform = null;
                thirdUserId = "";
                thirdNickName = "";
                thirdAvatarUrl = "";
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
            case R.id.bt_login_twitter:
                authorize(TWITTER);
                break;
            case R.id.bt_login_google:
                authorize(GOOGLE);
                break;
            case R.id.bt_login_email:
                startActivity(new Intent(this, LoginbyEmailActivity.class));
                break;
            case R.id.bt_login_visitor:
                send(1010, new JSONObject());
                break;
        }
    }

    private void send(int cmd, JSONObject json) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), cmd);
            return;
        }
        apiClient.send(cmd, json, true, (Object) this);
    }

    /**
     * ShareSDK authorization; the outcome goes through ThirdAuthHandler (what 1 cancel, 2 error,
     * 3 done, 4 no client).
     */
    private void authorize(String platformName) {
        Platform plat = ShareSDK.getPlatform(platformName);
        if (!plat.isClientValid()) {
            authHandler.sendEmptyMessage(4);
            return;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        authHandler.sendMessage(authHandler.obtainMessage(3, new Object[]{plat, res}));
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        authHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        authHandler.sendEmptyMessage(1);
    }

    /**
     * Logs in with the third-party account (1002); the server creates the account on the first
     * login. A ShareSDK login reads the account from the platform db, a Facebook login has set
     * thirdUserId, thirdNickName and thirdAvatarUrl.
     */
    void thirdLogin() {
        if (thirdPlatform != null) {
            thirdUserId = thirdPlatform.getDb().getUserId();
            thirdNickName = thirdPlatform.getDb().getUserName();
            thirdAvatarUrl = thirdPlatform.getDb().getUserIcon();
            thirdType = TWITTER.equals(thirdPlatform.getName()) ? TYPE_TWITTER : TYPE_GOOGLE;
        } else {
            thirdType = TYPE_FACEBOOK;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("unionId", thirdUserId);
            json.put("type", thirdType);
            json.put("nick", thirdNickName == null ? "" : thirdNickName);
            json.put("headImg", thirdAvatarUrl == null ? "" : thirdAvatarUrl);
            send(1002, json);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1002);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        try {
            JSONObject loginData = new JSONObject();
            switch (code) {
                case 1002:
                    loginData.put("userType", thirdType);
                    loginData.put("unionId", thirdUserId);
                    break;
                case 1010:
                    loginData.put("userType", TYPE_VISITOR);
                    loginData.put("account", data.optString("account"));
                    loginData.put("token", data.optString("token"));
                    // Kept apart from key_login_data, so that deleting the account clears it too.
                    PreferenceUtils.put(this, "key_login_visit_data", loginData.toString());
                    break;
                default:
                    return;
            }
            LoginActivity.saveLogin(this, loginData, data);
            if (loadingDialog == null) {
                loadingDialog = new MessageDialog(this, getString(R.string.login_synchronizing_information));
            }
            loadingDialog.show();
            LoginActivity.loginIm(new LoginEnImCallback(this, loadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), code);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int code) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.tip_login_error) : msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        authHandler.removeCallbacksAndMessages(null);
        apiClient.release();
        super.onDestroy();
    }
}
