/*
 * Debounced click handler from the bank dialog's ButterKnife binding. After the base class filters
 * repeated clicks, it calls the dialog's onViewClicked, which takes no view argument.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayBankClickListener extends DebouncingOnClickListener {

    private CodapayBankDialog_ViewBinding binding;
    private CodapayBankDialog dialog;

    CodapayBankClickListener(CodapayBankDialog_ViewBinding binding, CodapayBankDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked();
    }

}
