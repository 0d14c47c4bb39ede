/*
 * First step of password recovery. onClick checks the email and sends 1011, and a success opens
 * ForgotThenActivity with the address for request code 1. onActivityResult closes this screen only
 * when that step reports RESULT_OK.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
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
 * Forgot password, step 1: the email of the account; 1011 sends a verification code to it, then
 * ForgotThenActivity sets the new password. This screen closes when the password was changed.
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    private EditText emailInput;
    /**
     * Kept from the last submit so the success callback can pass it to the next step.
     */
    private String email;
    private ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        apiClient = new ApiClient(this, this);

        emailInput = findViewById(R.id.et_email);
        findViewById(R.id.iv_close).setOnClickListener(new ForgotCloseClickListener(this));
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button routes here, because the close icon has its own listener.
        if (v.getId() != R.id.bt_next) {
            return;
        }
        email = emailInput.getText().toString().trim();
        // Returns early when LoginbyEmailActivity rejects the address. No request is sent then.
        if (!LoginbyEmailActivity.isValidEmail(this, email)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Being offline is reported through okGoError, the same way a server error is.
            okGoError(-1, getString(R.string.net_error_tip), 1011);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", email);
            apiClient.send(1011, json, true, (Object) this);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1011);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        if (code == 1011) {
            showTip(getString(R.string.forgot_code_sent));
            // Request code 1 is what onActivityResult checks to decide whether to close.
            startActivityForResult(new Intent(this, ForgotThenActivity.class).putExtra("account", email), 1);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int code) {
        showTip(TextUtils.isEmpty(msg) ? getString(R.string.data_error_tip) : msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from step 2 without RESULT_OK keeps this screen, so the user can ask for a
        // new code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the client when the screen is destroyed.
        apiClient.release();
        super.onDestroy();
    }
}
