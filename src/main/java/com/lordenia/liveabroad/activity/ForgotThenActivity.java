package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Forgot password, step 2: the code sent to the email (extra "account") and the new password,
 * sent as 1012. On success the result is RESULT_OK, so ForgotActivity closes too.
 */
public class ForgotThenActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    private String account;
    private EditText codeInput;
    private EditText passwordInput;
    private ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_then);
        account = getIntent().getStringExtra("account");
        apiClient = new ApiClient(this, this);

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
        String password = passwordInput.getText().toString();
        if (code.length() == 0) {
            showTip(getString(R.string.login_keystore_erro));
            return;
        }
        if (!LoginbyEmailActivity.isValidPassword(this, password)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1012);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("code", code);
            json.put("password", password);
            apiClient.send(1012, json, true, (Object) this);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1012);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        if (code == 1012) {
            showTip(getString(R.string.forgot_success));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int code) {
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.data_error_tip) : msg);
    }

    @Override
    protected void onDestroy() {
        apiClient.release();
        super.onDestroy();
    }
}
