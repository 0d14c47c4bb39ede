package com.lordenia.liveabroad.dialog;

import android.view.View;

/**
 * Routes the confirm tap to the secret message dialog's unlockSecretMsg.
 */
final class SecretMsgConfirmClickListener
implements View.OnClickListener {
    private SecretMsgDialog dialog;

    SecretMsgConfirmClickListener(SecretMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SecretMsgDialog.unlockSecretMsg(this.dialog);
    }
}
