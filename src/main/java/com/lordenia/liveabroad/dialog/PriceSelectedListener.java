/*
 * Wheel selection listener for SetPriceDialog. It stores the chosen index as initPosition, then
 * reports the price type and the price at that index to the dialog's listener.
 */
package com.lordenia.liveabroad.dialog;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class PriceSelectedListener implements OnItemSelectedListener {
    private SetPriceDialog dialog;

    PriceSelectedListener(SetPriceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        this.dialog.initPosition = position;
        this.dialog.listener.onPair(this.dialog.priceType, (Integer) this.dialog.prices.get(this.dialog.initPosition));
    }
}
