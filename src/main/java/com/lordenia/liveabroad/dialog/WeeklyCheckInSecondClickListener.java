/*
 * Second debounced handler from the weekly check-in binding. It behaves the same as the first and
 * sends the clicked view to the dialog's shared onViewClicked method.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class WeeklyCheckInSecondClickListener extends DebouncingOnClickListener {

    private WeeklyCheckInDialog_ViewBinding binding;
    private WeeklyCheckInDialog dialog;

    WeeklyCheckInSecondClickListener(WeeklyCheckInDialog_ViewBinding binding, WeeklyCheckInDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked(v);
    }

}
