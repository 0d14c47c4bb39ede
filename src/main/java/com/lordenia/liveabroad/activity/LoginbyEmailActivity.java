/*
 * Signs in with an email and password through command 1009. On success it saves the login as an
 * account of userType 8 and starts the IM login behind a loading dialog. The email typed at click
 * time is kept in a field, because the success callback needs it to save the login. The static
 * checks and saveEmailLogin take the screen as a parameter, so any BaseActivity or
 * LoginBaseActivity can call them.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.bingoshow.msapp.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Email login (1009, email and password). The login is kept in key_login_data as an account of
 * userType 8, then LoginEmailImCallback logs into IM. "Forgot password" opens ForgotActivity.
 */
public class LoginbyEmailActivity extends LoginBaseActivity implements View.OnClickListener {

    static final int TYPE_EMAIL = 8;

    private EditText emailInput;
    private EditText passwordInput;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);

        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.iv_close).setOnClickListener(new FinishOnClickListener(this));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_forgot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The email is trimmed, but the password is sent exactly as typed, so leading and
                // trailing spaces stay part of it.
                email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                // The || stops at the first failed check, so only one tip is shown: the email's
                // when both fields are bad.
                if (!isValidEmail(this, email) || !isValidPassword(this, password)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    // The server receives the email under the key "account", and the saved login
                    // uses the same key.
                    json.put("account", email);
                    json.put("password", password);
                    send(1009, json);
                } catch (Exception e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1009);
                }
                break;
            case R.id.tv_forgot:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
        }
    }

    /**
     * Shows why the address is not usable (empty, or not an address) and answers false.
     */
    static boolean isValidEmail(BaseActivity activity, String email) {
        if (TextUtils.isEmpty(email)) {
            showTip(activity.getString(R.string.login_email_empty));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showTip(activity.getString(R.string.login_email_erro));
            return false;
        }
        return true;
    }

    static boolean isValidPassword(BaseActivity activity, String password) {
        // Only emptiness is checked, so a password of a single space passes.
        if (TextUtils.isEmpty(password)) {
            showTip(activity.getString(R.string.login_password_empty));
            return false;
        }
        return true;
    }

    /**
     * Keeps the login of the email account (userType 8) the reply of cmd signs in and the reply's
     * user; a reply that cannot be kept goes to okGoError with data_error_tip and answers false.
     */
    static boolean saveEmailLogin(LoginBaseActivity activity, String email, JSONObject data, int cmd) {
        try {
            JSONObject loginData = new JSONObject();
            loginData.put("userType", TYPE_EMAIL);
            loginData.put("account", email);
            // optString gives an empty token when the reply has none, and that empty token is
            // still saved.
            loginData.put("token", data.optString("token"));
            LoginActivity.saveLogin(activity, loginData, data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), cmd);
            return false;
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        // Other command codes are ignored. A reply that cannot be saved has already been reported
        // by saveEmailLogin, so the IM login is skipped.
        if (code != 1009 || !saveEmailLogin(this, email, data, code)) {
            return;
        }
        // The dialog from showLoading is passed on, so the IM callback can dismiss it when the
        // login ends.
        LoginActivity.loginIm(new LoginEmailImCallback(this, showLoading()));
    }
}
