/*
 * Sends the verification request when bt_auth is pressed. On success it stores the returned status
 * in the user session, shows a toast and closes with RESULT_OK; the close icon has its own
 * listener.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Identity verification: the request (1013) puts the account under review (verifyStatus 0, the
 * person screen then shows "under review"); the result is RESULT_OK and the screen closes.
 */
public class AuthActivity extends LoginBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        errorTip = R.string.data_error_tip;

        findViewById(R.id.iv_close).setOnClickListener(new AuthCloseListener(this));
        findViewById(R.id.bt_auth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only bt_auth is registered with this listener, and the check ignores any other view.
        if (v.getId() != R.id.bt_auth) {
            return;
        }
        send(1013, new JSONObject());
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        // Replies to other codes are ignored. The status is stored before finish, and setResult
        // comes before finish so the caller receives RESULT_OK; a reply without verifyStatus
        // stores 0.
        if (code == 1013) {
            AppStatus.getUserSession().setVerifyStatus(data.optInt("verifyStatus", 0));
            showTip(getString(R.string.person_authing));
            setResult(RESULT_OK);
            finish();
        }
    }
}
