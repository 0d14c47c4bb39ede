/*
 * Dismisses the ConfirmPopup it holds; used on the three-argument constructor's cancel button.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ConfirmPopup popup;

    DismissClickListener(ConfirmPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }

}
