/*
 * Click handler that finishes the ForgotActivity it was built with, closing that screen when the
 * bound view is tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ForgotCloseClickListener implements View.OnClickListener {
    private ForgotActivity activity;

    ForgotCloseClickListener(ForgotActivity forgotActivity) {
        activity = forgotActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
