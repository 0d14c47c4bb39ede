/*
 * Click handler that finishes the ForgotThenActivity passed at construction, returning the user to
 * the previous screen in the task.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ForgotThenBackClickListener implements View.OnClickListener {
    private ForgotThenActivity activity;

    ForgotThenBackClickListener(ForgotThenActivity forgotActivity) {
        activity = forgotActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
