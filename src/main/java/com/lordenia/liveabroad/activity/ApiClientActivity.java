package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

/**
 * A screen that sends its requests with its own ApiClient (made by the subclass in initView,
 * released in onDestroy) and shows each failure as a toast: the server's message, or
 * service_error_tip when it gives none.
 */
abstract class ApiClientActivity extends BaseActivity implements OkGoCallback {

    /**
     * Builds and sends one request; any exception counts as a body that could not be built.
     */
    interface Request {
        void send() throws Exception;
    }

    ApiClient apiClient;

    /**
     * Without a network, or when request throws, reports cmd's failure to okGoError with
     * net_error_tip or data_error_tip; otherwise request sends it.
     */
    final void request(int cmd, Request request) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), cmd);
            return;
        }
        try {
            request.send();
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), cmd);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }
}
