/*
 * Runnable that enables the invite button found inside the given view when it runs. If the view is
 * null, nothing happens.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.bingoshow.msapp.R;

/**
 * MainPengActivity中 重新启用邀请按钮
 */
final class InviteEnableRunnable implements Runnable {
    private MainPengActivity activity;
    private View view;

    InviteEnableRunnable(MainPengActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.findViewById(R.id.invite).setEnabled(true);
        }
    }
}
