package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Identity verification: the request (1013) puts the account under review (verifyStatus 0, the
 * person screen then shows "under review"); the result is RESULT_OK and the screen closes.
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    private ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        apiClient = new ApiClient(this, this);

        findViewById(R.id.iv_close).setOnClickListener(new AuthCloseListener(this));
        findViewById(R.id.bt_auth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_auth) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1013);
            return;
        }
        apiClient.send(1013, new JSONObject(), true, (Object) this);
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int code, Object tag) {
        if (code == 1013) {
            AppStatus.getUserSession().setVerifyStatus(data.optInt("verifyStatus", 0));
            showTip(getString(R.string.person_authing));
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
