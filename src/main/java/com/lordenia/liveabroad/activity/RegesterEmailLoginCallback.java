/*
 * Receives the IM login result for email registration. Both outcomes dismiss the loading dialog
 * first. Success either finishes back to a caller that asked for a result or routes the user
 * onward. Failure may clear the session and shows an error dialog.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

final class RegesterEmailLoginCallback implements TIMCallBack{
    private RegesterEmailActivity activity;
    private MessageDialog loadingDialog;

    RegesterEmailLoginCallback(RegesterEmailActivity activity, MessageDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    public final void onSuccess() {
        // Dismissed before any navigation or dialog so the spinner does not stay over what comes
        // next.
        this.loadingDialog.dismiss();
        // A screen that asked for the result (Settings) gets it back, set before the IM login, over
        // the main screen it came from.
        if (this.activity.getCallingActivity() != null) {
            this.activity.finish();
            return;
        }
        // A session info value of 2 leads to UserSexActivity; any other value opens MainActivity.
        if (AppStatus.getUserSession().getIsInfo() == 2) {
            this.activity.startActivity(new Intent(this.activity, UserSexActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        }

        // Finished after the start so that back does not return to the registration screen.
        this.activity.finish();
    }

    public final void onError(int errCode, String errMsg) {
        this.loadingDialog.dismiss();
        StringBuilder errorText = (new StringBuilder("errCode = ")).append(errCode).append(", errMsg = ").append(errMsg);
        // The session is cleared only when this activity is the top activity.
        if (AppStatus.isTopActivity(this.activity)) {
            AppStatus.getUserSession().clear();
        }

        NotifyDialog notifyDialog = new NotifyDialog();
        DialogInterface.OnClickListener positiveListener = new RegesterEmailErrorDialogListener(this);
        String title = "";
        // The message shows the error code but not errMsg, for example "<tip_login_error> errCode
        // = 6206".
        String message = this.activity.getString(R.string.tip_login_error) + " errCode = " + errCode;
        String positiveText = this.activity.getString(R.string.tip_sure);
        notifyDialog.showWithPositiveListener(title, message, positiveText, true, this.activity.getSupportFragmentManager(), positiveListener);
    }
}
