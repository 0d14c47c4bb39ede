/*
 * Finishes AutoReplayActivity when its attached view is clicked, giving that screen a close action
 * and nothing else.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class AutoReplayCloseListener implements View.OnClickListener {

    private AutoReplayActivity activity;

    AutoReplayCloseListener(AutoReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
