/*
 * Click handler that closes PengActivity by calling finish, removing it from the activity back
 * stack.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class PengBackListener implements View.OnClickListener {
    private PengActivity activity;

    PengBackListener(PengActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
