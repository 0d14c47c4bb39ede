/*
 * Click handler that closes BuyGoldActivity by calling finish(), so the activity goes through its
 * normal lifecycle teardown.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private BuyGoldActivity activity;

    FinishClickListener(BuyGoldActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
