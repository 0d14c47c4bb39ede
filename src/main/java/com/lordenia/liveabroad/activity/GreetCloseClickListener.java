/*
 * Click handler that finishes GreetActivity, closing the screen when the bound view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GreetCloseClickListener implements View.OnClickListener {
    private GreetActivity activity;

    GreetCloseClickListener(GreetActivity greetActivity) {
        activity = greetActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
