package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ButtonCountdownTimer;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录页（中文）：手机号 + 短信验证码（1004 发验证码，1001 登录），或 QQ / 微信授权（ShareSDK →
 * LoginThirdAuthHandler → bindOrLoginAuth → 1002）。A login keeps key_login_data for the next
 * start (StartActivity.loginWithData), saves the user and logs into IM (LoginImCallback).
 */
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * userType of key_login_data: 0 phone + token (1003), 7/8 account + token (1003), any other
     * value is the third-party platform of a unionId login (1002).
     */
    static final int TYPE_PHONE = 0;
    static final int TYPE_QQ = 2;
    static final int TYPE_WECHAT = 3;
    static final String WECHAT = "Wechat";

    /**
     * QQ Connect's "me" query, which answers the union id of the authorized token.
     */
    static String qqUnionIdUrl = "https://graph.qq.com/oauth2.0/me";

    /**
     * Promoter id and invite code the screen was started with; LoginImCallback keeps them for the
     * sign-up steps.
     */
    String promoterId;
    String inviteCode;
    String userIcon;
    String userName;
    Platform platform;

    private EditText phoneInput;
    private EditText codeInput;
    private Button codeButton;
    private ButtonCountdownTimer codeTimer;
    private String phone;
    private int thirdType;
    private String thirdUnionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        promoterId = getIntent().getStringExtra("promoterId");
        inviteCode = getIntent().getStringExtra("inviteCode");

        authHandler = new LoginThirdAuthHandler(this);

        phoneInput = findViewById(R.id.et_login_phone);
        codeInput = findViewById(R.id.et_login_keystore);
        codeButton = findViewById(R.id.bt_keystore);
        codeButton.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_keystore:
                phone = phoneInput.getText().toString().trim();
                if (phone.length() == 0) {
                    showToast(getString(R.string.login_phone));
                    return;
                }
                if (!FileSizeUtils.isValidPhone(phone)) {
                    showToast(getString(R.string.login_phone_erro));
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("phone", phone);
                    send(1004, json);
                } catch (Exception e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1004);
                }
                break;
            case R.id.bt_login:
                phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                if (phone.length() == 0) {
                    showToast(getString(R.string.login_phone));
                    return;
                }
                if (code.length() == 0) {
                    showToast(getString(R.string.login_keystore_erro));
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("phone", phone);
                    json.put("code", code);
                    send(1001, json);
                } catch (Exception e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1001);
                }
                break;
            case R.id.iv_login_qq:
                authorize(QQ.NAME);
                break;
            case R.id.iv_login_wechat:
                authorize(WECHAT);
                break;
        }
    }

    /**
     * Asks QQ for the union id of the authorized account; QqUnionIdCallback stores it in the
     * platform db and goes on with bindOrLoginAuth.
     */
    void getQQUnionId() {
        OkGo.get(qqUnionIdUrl).tag(this)
                .params("access_token", platform.getDb().getToken())
                .params("unionid", "1")
                .execute(new QqUnionIdCallback(this));
    }

    /**
     * Logs in with the authorized platform account (1002); the server creates the account on the
     * first login. QQ uses its union id when one was fetched, otherwise the platform user id.
     */
    void bindOrLoginAuth() {
        String unionId = platform.getDb().get("unionid");
        if (TextUtils.isEmpty(unionId)) {
            unionId = platform.getDb().getUserId();
        }
        thirdType = QQ.NAME.equals(platform.getName()) ? TYPE_QQ : TYPE_WECHAT;
        thirdUnionId = unionId;
        sendThirdLogin(unionId, thirdType, userName, userIcon);
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        try {
            switch (code) {
                case 1004:
                    codeTimer = new ButtonCountdownTimer(this, codeButton);
                    codeTimer.start();
                    break;
                case 1001: {
                    JSONObject loginData = new JSONObject();
                    loginData.put("userType", TYPE_PHONE);
                    loginData.put("phone", phone);
                    loginData.put("token", data.optString("token"));
                    saveLogin(this, loginData, data);
                    loginIm(new LoginImCallback(this, showLoading()));
                    break;
                }
                case 1002: {
                    JSONObject loginData = new JSONObject();
                    loginData.put("userType", thirdType);
                    loginData.put("unionId", thirdUnionId);
                    saveLogin(this, loginData, data);
                    loginIm(new LoginImCallback(this, showLoading()));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), code);
        }
    }

    /**
     * Keeps the login for the next start (key_login_data, read back by
     * StartActivity.loginWithData: userType with phone or account and token, or unionId) and the
     * reply's user in the session.
     */
    static void saveLogin(Context context, JSONObject loginData, JSONObject reply) {
        PreferenceUtils.put(context, "key_login_data", loginData.toString());
        AppStatus.getUserSession().saveUser(new User(reply));
        AppStatus.getUserSession().setUserType(loginData.optInt("userType", TYPE_PHONE));
    }

    /**
     * IM login as the saved user, with the user sig of the login reply.
     */
    static void loginIm(TIMCallBack callback) {
        TIMManager.getInstance().login(AppStatus.getUserSession().getUserId() + "",
                AppStatus.getUserSession().getUserTLSSign(), callback);
    }

    static void showToast(String msg) {
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
