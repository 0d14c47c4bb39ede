/*
 * Confirm button handler for the extension purchase dialog: it keeps the clicked item and, on
 * confirm, passes that item's gold amount to ExtensionActivity.buyExtension for the owning
 * activity.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.BuyPopItem;

final class ExtensionBuyConfirmListener implements DialogInterface.OnClickListener {
    private ExtensionBuyItemClickListener parent;
    private BuyPopItem item;
    ExtensionBuyConfirmListener(ExtensionBuyItemClickListener eic, BuyPopItem clickItem) {
        parent = eic;
        item = clickItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExtensionActivity.buyExtension(parent.activity, item.getGold());
    }
}
