/*
 * Finishes an IM login started from LoginActivity. In both outcomes the loading dialog is
 * dismissed if it is still showing. On success it sets DeepLinkState.googlePayEnabled and routes
 * by the session's info flag: 2 opens UserSexActivity, and any other value opens MainActivity. The
 * login screen then finishes. On failure the session is cleared and an error dialog shows the
 * error code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.DeepLinkState;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

/**
 * LoginActivity 中IM登入的透传callback
 */
final class LoginImCallback implements TIMCallBack {
    private LoginActivity activity;
    private MessageDialog loadingDialog;

    LoginImCallback(LoginActivity activity, MessageDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        DeepLinkState.googlePayEnabled = true;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Only on the flag-2 path are the activity's promoter id and invite code copied into the
        // session, each only if non-empty, before UserSexActivity starts. The MainActivity path
        // does not copy them.
        if (AppStatus.getInstance().getUserSession().getIsInfo() == 2) {
            if (!TextUtils.isEmpty(activity.promoterId)) {
                AppStatus.getInstance().getUserSession().setPromoterId(activity.promoterId);
            }
            if (!TextUtils.isEmpty(activity.inviteCode)) {
                AppStatus.getInstance().getUserSession().setInviteCode(activity.inviteCode);
            }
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
        // Clearing comes before the dialog, whose listener does nothing further.
        AppStatus.getInstance().getUserSession().clear();
        new NotifyDialog().showWithPositiveListener("", activity.getString(R.string.tip_login_error) + " errCode = " + errCode, activity.getString(R.string.tip_sure), true, activity.getSupportFragmentManager(), new EmptyLoginDialogListener(this));
    }
}
