/*
 * Click listener for LoginbyEmailActivity that closes the screen by calling finish on the
 * activity, whichever view was clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * LoginbyEmailActivity 中关闭页面的点击监听
 */
final class FinishOnClickListener implements View.OnClickListener {
    private LoginbyEmailActivity activity;

    FinishOnClickListener(LoginbyEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
