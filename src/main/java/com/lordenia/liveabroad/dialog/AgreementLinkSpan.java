/*
 * Link span in the agreement text that keeps the parent's blue, non-underlined style and, when
 * tapped, asks the dialog's callback to show the policy.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.NonNull;

final class AgreementLinkSpan extends ColoredLinkSpan {

    private UserAgreementDialog dialog;

    AgreementLinkSpan(UserAgreementDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        dialog.callback.onShowPolicy();
    }

}
