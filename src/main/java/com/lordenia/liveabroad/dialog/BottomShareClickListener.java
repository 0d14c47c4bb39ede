/*
 * Debounced click handler built by the share dialog's ButterKnife view binding. The ButterKnife
 * base class drops repeated clicks before doClick runs. The click then goes to the dialog's
 * onClick, which takes no view argument.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BottomShareClickListener extends DebouncingOnClickListener {

    private BottomShareDialog_ViewBinding binding;
    private BottomShareDialog dialog;

    BottomShareClickListener(BottomShareDialog_ViewBinding binding, BottomShareDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onClick();
    }

}
