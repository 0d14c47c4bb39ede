/*
 * Close button handler that finishes the email registration screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class RegesterEmailCloseListener implements View.OnClickListener{
    private RegesterEmailActivity activity;

    RegesterEmailCloseListener(RegesterEmailActivity activity){
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
