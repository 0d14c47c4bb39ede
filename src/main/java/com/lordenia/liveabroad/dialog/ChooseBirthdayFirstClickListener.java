/*
 * Debounced click handler created by the birthday dialog's ButterKnife view binding. The base
 * class filters repeated clicks, and the clicked view is passed to the dialog's onViewClicked so
 * the dialog knows which view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChooseBirthdayFirstClickListener extends DebouncingOnClickListener {

    private ChooseBirthdayDialog_ViewBinding binding;
    private ChooseBirthdayDialog dialog;

    ChooseBirthdayFirstClickListener(ChooseBirthdayDialog_ViewBinding binding, ChooseBirthdayDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked(v);
    }

}
