/*
 * Handles the seat password dialog for the live screen: a confirmed password is submitted for its
 * seat through the audio mic presenter, and a cancel only shows the localized cancel tip.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.PasswordDialogListener;

final class LiveV2PasswordCallback implements PasswordDialogListener {
    private LiveV2Activity activity;

    LiveV2PasswordCallback(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordConfirm(int seat, String passWord) {
        new StringBuilder("type:").append(seat).append(" password:").append(passWord.isEmpty() ? "empty" : passWord);
        activity.audioMicPresenter.submitPassword(seat, passWord, true);
    }

    @Override
    public void onPasswordCancel() {
        LiveV2Activity.showTip(activity.getString(R.string.cancel));
    }
}
