package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.net.ApiClient;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;

/**
 * The account screens (logins, email binding, forgotten password, identity check): each sends its
 * commands with its own ApiClient (network check and release from ApiClientActivity), shows a
 * failure as a tip (the server's message, or errorTip when it gives none) and, after a login, shows
 * loadingDialog while logging into IM. The third-party logins authorize through ShareSDK; the
 * outcome goes to authHandler (what 1 cancel, 2 error, 3 done, 4 no client).
 */
abstract class LoginBaseActivity extends ApiClientActivity implements PlatformActionListener {

    MessageDialog loadingDialog;
    Handler authHandler;
    /**
     * The tip of a failure the server gives no message for.
     */
    int errorTip = R.string.tip_login_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new ApiClient(this, this);
    }

    /**
     * Sends cmd; without a network, okGoError reports its failure with net_error_tip.
     */
    void send(int cmd, JSONObject json) {
        request(cmd, () -> apiClient.send(cmd, json, true, (Object) this));
    }

    /**
     * Logs in with a third-party account (1002); the server creates the account on the first
     * login.
     */
    void sendThirdLogin(String unionId, int type, String nick, String headImg) {
        try {
            JSONObject json = new JSONObject();
            json.put("unionId", unionId);
            json.put("type", type);
            json.put("nick", nick == null ? "" : nick);
            json.put("headImg", headImg == null ? "" : headImg);
            send(1002, json);
        } catch (Exception e) {
            okGoError(-1, getString(R.string.data_error_tip), 1002);
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int code) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showTip(TextUtils.isEmpty(msg) ? getString(errorTip) : msg);
    }

    /**
     * Shows loadingDialog for the IM login that follows and answers it (the IM callback dismisses it).
     */
    MessageDialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, getString(R.string.login_synchronizing_information));
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * ShareSDK authorization of the platform; this screen gets its outcome.
     */
    void authorize(String platformName) {
        Platform plat = ShareSDK.getPlatform(platformName);
        if (!plat.isClientValid()) {
            authHandler.sendEmptyMessage(4);
            return;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        authHandler.sendMessage(authHandler.obtainMessage(3, new Object[]{plat, res}));
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        authHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        authHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
