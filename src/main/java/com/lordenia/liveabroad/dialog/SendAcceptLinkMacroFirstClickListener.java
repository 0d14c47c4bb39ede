/*
 * Debounced click listener created by the view binding of SendAcceptLinkMacroDialog. Each accepted
 * tap passes the tapped view to the dialog's onViewClicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SendAcceptLinkMacroFirstClickListener extends DebouncingOnClickListener {
    private SendAcceptLinkMacroDialog dialog;
    private SendAcceptLinkMacroDialog_ViewBinding binding;

    SendAcceptLinkMacroFirstClickListener(SendAcceptLinkMacroDialog_ViewBinding binding, SendAcceptLinkMacroDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
