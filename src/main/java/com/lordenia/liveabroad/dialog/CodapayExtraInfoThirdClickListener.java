/*
 * Third debounced handler from the extra-info dialog's binding. Like the other two, it sends the
 * clicked view to the dialog's shared onViewClicked method.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayExtraInfoThirdClickListener extends DebouncingOnClickListener {

    private CodapayExtraInfoDialog_ViewBinding binding;
    private CodapayExtraInfoDialog dialog;

    CodapayExtraInfoThirdClickListener(CodapayExtraInfoDialog_ViewBinding binding, CodapayExtraInfoDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.onViewClicked(v);
    }

}
