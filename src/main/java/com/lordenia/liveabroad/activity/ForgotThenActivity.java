/*
 * Second step of password recovery. onClick checks the code and password, then sends 1012 through
 * the send helper inherited from LoginBaseActivity. Errors reach that base class's okGoError, and
 * errorTip is set in onCreate.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bingoshow.msapp.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Forgot password, step 2: the code sent to the email (extra "account") and the new password,
 * sent as 1012. On success the result is RESULT_OK, so ForgotActivity closes too.
 */
public class ForgotThenActivity extends LoginBaseActivity implements View.OnClickListener {

    private String account;
    private EditText codeInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_then);
        account = getIntent().getStringExtra("account");
        // errorTip is a LoginBaseActivity field, set here to the data error text.
        errorTip = R.string.data_error_tip;

        codeInput = findViewById(R.id.et_code);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.iv_back).setOnClickListener(new ForgotThenBackClickListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new ForgotThenCloseClickListener(this));
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_confirm) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces count as part of it.
        String password = passwordInput.getText().toString();
        // Only an empty code is rejected here; its format is left to the server.
        if (code.length() == 0) {
            showTip(getString(R.string.login_keystore_erro));
            return;
        }
        // Returns early when LoginbyEmailActivity rejects the password.
        if (!LoginbyEmailActivity.isValidPassword(this, password)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("code", code);
            json.put("password", password);
            send(1012, json);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1012);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        if (code == 1012) {
            showTip(getString(R.string.forgot_success));
            // RESULT_OK is what makes ForgotActivity finish as well.
            setResult(RESULT_OK);
            finish();
        }
    }
}
