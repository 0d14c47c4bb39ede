/*
 * Click handler that closes GuardListActivity by calling finish when the bound view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GuardListCloseClickListener implements View.OnClickListener {
    private GuardListActivity activity;
    GuardListCloseClickListener(GuardListActivity guardListActivity) {
        activity = guardListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
