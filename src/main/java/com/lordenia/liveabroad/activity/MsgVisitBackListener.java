/*
 * Click handler that closes MsgVisitActivity by calling finish, taking it off the activity back
 * stack.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class MsgVisitBackListener implements View.OnClickListener {
    private MsgVisitActivity activity;

    MsgVisitBackListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
