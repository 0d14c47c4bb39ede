/*
 * Debounced click handler from the delete-account dialog's ButterKnife binding. It passes the
 * clicked view to the dialog's onViewClicked after the base class has filtered repeated clicks.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeleteAccountClickListener extends DebouncingOnClickListener {

    private DeleteAccountDialog_ViewBinding binding;
    private DeleteAccountDialog dialog;

    DeleteAccountClickListener(DeleteAccountDialog_ViewBinding binding, DeleteAccountDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked(v);
    }

}
