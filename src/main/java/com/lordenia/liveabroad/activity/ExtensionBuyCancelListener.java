/*
 * Cancel button handler for the extension purchase confirmation; its onClick body is empty, so
 * pressing cancel takes no action here.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class ExtensionBuyCancelListener implements DialogInterface.OnClickListener {
    private ExtensionBuyItemClickListener parent;

    ExtensionBuyCancelListener(ExtensionBuyItemClickListener eic) {
        parent = eic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
