/*
 * Click handler that finishes InviteActivity, closing the invite screen on tap.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class InviteCloseClickListener implements View.OnClickListener {
    private InviteActivity activity;

    InviteCloseClickListener(InviteActivity viteActivity) {
        activity = viteActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
