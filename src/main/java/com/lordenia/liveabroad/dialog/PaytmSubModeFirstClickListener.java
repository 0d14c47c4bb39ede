/*
 * Debounced click listener created by the sub-mode dialog's view binding. It is the first of three
 * such listeners, and each accepted tap passes the tapped view to the dialog's onViewClicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaytmSubModeFirstClickListener extends DebouncingOnClickListener {
    private PaytmSubModeDialog dialog;
    private PaytmSubModeDialog_ViewBinding binding;

    PaytmSubModeFirstClickListener(PaytmSubModeDialog_ViewBinding binding, PaytmSubModeDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
