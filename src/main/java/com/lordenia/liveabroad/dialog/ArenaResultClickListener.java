/*
 * Debounced click listener created by the dialog's view binding; each tap accepted by the
 * ButterKnife debounce calls the dialog's onViewClicked with no arguments.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ArenaResultClickListener extends DebouncingOnClickListener {
    private ArenaResultDialog dialog;
    private ArenaResultDialog_ViewBinding binding;

    ArenaResultClickListener(ArenaResultDialog_ViewBinding binding, ArenaResultDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onViewClicked();
    }
}
