/*
 * Click handler that closes GoldenBeansActivity by calling finish on it whenever its bound view is
 * tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GoldenBeansCloseClickListener implements View.OnClickListener {
    private GoldenBeansActivity activity;

    GoldenBeansCloseClickListener(GoldenBeansActivity forgotActivity) {
        activity = forgotActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
