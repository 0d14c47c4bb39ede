/*
 * Debounced click listener created by the password dialog's view binding. Each tap accepted by the
 * debounce calls the dialog's onViewClicked with no arguments.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PasswordConfirmClickListener extends DebouncingOnClickListener {
    private PasswordDialog dialog;
    private PasswordDialog_ViewBinding binding;

    PasswordConfirmClickListener(PasswordDialog_ViewBinding binding, PasswordDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onViewClicked();
    }
}
