package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Link span whose tap forwards to the agreement dialog's callback onRefuse (the user protocol page).
 */
final class UserAgreementClickListener extends ColoredLinkSpan{
    private UserAgreementDialog dialog;

    UserAgreementClickListener(UserAgreementDialog dialog){
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        this.dialog.callback.onRefuse();
    }
}
