/*
 * On click, hides MainActivity's splash image and stores false under the preference key
 * "key_mian", so the value is kept in preferences beyond this screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.utils.PreferenceUtils;

/**
 * MainActivity 中 隐藏提示图并记录到偏好的监听
 */
final class KeyDismissClickListener implements View.OnClickListener {
    private MainActivity activity;

    KeyDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.splashImage.setVisibility(View.GONE);
        PreferenceUtils.put(activity, "key_mian", false);
    }
}
