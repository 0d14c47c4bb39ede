package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bingoshow.msapp.R;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;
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
public class LoginActivityEn extends LoginBaseActivity implements View.OnClickListener {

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
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_en);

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
        sendThirdLogin(thirdUserId, thirdType, thirdNickName, thirdAvatarUrl);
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
            LoginActivity.loginIm(new LoginEnImCallback(this, showLoading()));
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
