/*
 * Click handler that closes the agreement dialog and then reports agreement through the dialog's
 * callback.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class AgreementDismissClickListener implements View.OnClickListener {

    private UserAgreementDialog dialog;

    AgreementDismissClickListener(UserAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means the callback runs with the dialog already closed.
        dialog.dismiss();
        dialog.callback.onAgree();
    }

}
