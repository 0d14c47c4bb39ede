/*
 * Click handler that closes MsgGiftActivity by calling finish, removing it from the activity back
 * stack.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class MsgGiftBackListener implements View.OnClickListener {
    private MsgGiftActivity activity;

    MsgGiftBackListener(MsgGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
