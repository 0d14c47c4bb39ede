/*
 * Click handler that closes MsgLikeActivity by calling finish, removing it from the activity back
 * stack.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class MsgLikeBackListener implements View.OnClickListener {
    private MsgLikeActivity activity;

    MsgLikeBackListener(MsgLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
