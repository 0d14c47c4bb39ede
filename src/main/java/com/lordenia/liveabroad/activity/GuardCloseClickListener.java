/*
 * Click handler that closes GuardActivity by calling finish when the bound view is tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GuardCloseClickListener implements View.OnClickListener {
    private GuardActivity activity;

    GuardCloseClickListener(GuardActivity guardActivity) {
        activity = guardActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
