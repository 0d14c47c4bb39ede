/*
 * Click handler that dismisses the secret message dialog it was built with.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class SecretMsgDismissClickListener
implements View.OnClickListener {
    private SecretMsgDialog dialog;

    SecretMsgDismissClickListener(SecretMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
