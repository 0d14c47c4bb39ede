/*
 * Second debounced click listener created by the view binding of SendAcceptLinkMacroDialog. Each
 * accepted tap passes the tapped view to the same onViewClicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SendAcceptLinkMacroSecondClickListener extends DebouncingOnClickListener {
    private SendAcceptLinkMacroDialog dialog;
    private SendAcceptLinkMacroDialog_ViewBinding binding;

    SendAcceptLinkMacroSecondClickListener(SendAcceptLinkMacroDialog_ViewBinding binding, SendAcceptLinkMacroDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
