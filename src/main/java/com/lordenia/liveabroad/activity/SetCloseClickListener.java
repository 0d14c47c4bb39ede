/*
 * Close button handler that finishes the settings screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class SetCloseClickListener implements View.OnClickListener{
    private SetActivity activity;

    SetCloseClickListener(SetActivity activity){
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
