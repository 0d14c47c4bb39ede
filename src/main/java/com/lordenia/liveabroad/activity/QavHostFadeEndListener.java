/*
 * Runs when a fade animation ends; only the hide direction acts.
 */
package com.lordenia.liveabroad.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class QavHostFadeEndListener extends AnimatorListenerAdapter{
    private QavHostActivity activity;
    private boolean show;

    QavHostFadeEndListener(QavHostActivity activity,boolean show){
        this.activity = activity;
        this.show = show;
    }

    public final void onAnimationEnd(Animator animator) {
        // A show animation ends with no action, while a hide animation ends with
        // QavHostActivity.access$13100 called with true.
        if (!this.show) {
            QavHostActivity.access$13100(this.activity, true);
        }

    }
}
