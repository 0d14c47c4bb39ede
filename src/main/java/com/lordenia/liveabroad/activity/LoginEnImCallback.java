/*
 * Finishes an IM login started from LoginActivityEn. In both outcomes the loading dialog is
 * dismissed if it is still showing. On success it sets DeepLinkState.googlePayEnabled, opens
 * UserSexActivity when the session's info flag is 2 or MainActivity otherwise, and finishes the
 * login screen. On failure it clears the session and shows an error dialog with the error code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

/**
 * LoginActivityEn 中IM登入的透传callback
 */
final class LoginEnImCallback implements TIMCallBack {
    private LoginActivityEn activity;
    private MessageDialog loadingDialog;

    LoginEnImCallback(LoginActivityEn activity, MessageDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        // The flag is set only on success and before any screen starts, so the next screen already
        // sees it as true.
        DeepLinkState.googlePayEnabled = true;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (AppStatus.getInstance().getUserSession().getIsInfo() == 2) {
            activity.startActivity(new Intent(activity, UserSexActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        String error = "errCode = " + errCode + ", errMsg = " + errMsg;
        AppStatus.getInstance().getUserSession().clear();
        new NotifyDialog().showWithPositiveListener("", activity.getString(R.string.tip_login_error) + " errCode = " + errCode, activity.getString(R.string.tip_sure), true, activity.getSupportFragmentManager(), new LoginEnErrorDialogListener(this));
    }
}
