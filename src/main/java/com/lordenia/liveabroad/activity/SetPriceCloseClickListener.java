/*
 * Close button handler that finishes the price setting screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class SetPriceCloseClickListener implements View.OnClickListener{
    private SetPriceActivity activity;

    SetPriceCloseClickListener(SetPriceActivity activity){
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }

}
