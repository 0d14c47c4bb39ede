/*
 * Second debounced handler from the birthday dialog's view binding. It behaves the same as the
 * first one and passes the clicked view to the dialog's onViewClicked, which handles both.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChooseBirthdaySecondClickListener extends DebouncingOnClickListener {

    private ChooseBirthdayDialog_ViewBinding binding;
    private ChooseBirthdayDialog dialog;

    ChooseBirthdaySecondClickListener(ChooseBirthdayDialog_ViewBinding binding, ChooseBirthdayDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked(v);
    }

}
