/*
 * Finishes an IM login started from LoginbyEmailActivity. In both outcomes the loading dialog is
 * dismissed if it is still showing. On success the session's info flag picks the next screen and
 * the email screen finishes. On failure the session is cleared and an error dialog shows the error
 * code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

/**
 * LoginbyEmailActivity 中IM登入的透传callback
 */
final class LoginEmailImCallback implements TIMCallBack {
    private LoginbyEmailActivity activity;
    private MessageDialog loadingDialog;

    LoginEmailImCallback(LoginbyEmailActivity activity, MessageDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // For example, an info flag of 2 opens UserSexActivity, while 1 or any other value opens
        // MainActivity.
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
        // The session is cleared before the dialog appears, and the dialog's listener does nothing
        // further.
        AppStatus.getInstance().getUserSession().clear();
        new NotifyDialog().showWithPositiveListener("", activity.getString(R.string.tip_login_error) + " errCode = " + errCode, activity.getString(R.string.tip_sure), true, activity.getSupportFragmentManager(), new LoginEmailErrorDialogListener(this));
    }
}
