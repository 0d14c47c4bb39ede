package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bingoshow.msapp.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Binds an email and password to the signed-in account (extra "type" 1, a visitor account of
 * userType 7) or changes the bound email (type 2, userType 8, the password confirms it); both send
 * 1005. The account is then an email account: key_login_data and the session are renewed with the
 * reply, the result is RESULT_OK, and RegesterEmailLoginCallback logs into IM again.
 */
public class RegesterEmailActivity extends LoginBaseActivity implements View.OnClickListener {

    private int type;
    private EditText emailInput;
    private EditText passwordInput;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regester_email);
        type = getIntent().getIntExtra("type", 1);
        errorTip = R.string.data_error_tip;

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(type == 1 ? R.string.set_bind_email : R.string.set_modify_email);
        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.iv_close).setOnClickListener(new RegesterEmailCloseListener(this));
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_confirm) {
            return;
        }
        email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (!LoginbyEmailActivity.isValidEmail(this, email) || !LoginbyEmailActivity.isValidPassword(this, password)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("account", email);
            json.put("password", password);
            send(1005, json);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1005);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        if (code != 1005 || !LoginbyEmailActivity.saveEmailLogin(this, email, data, code)) {
            return;
        }
        setResult(RESULT_OK);
        LoginActivity.loginIm(new RegesterEmailLoginCallback(this, showLoading()));
    }
}
