/*
 * Runs when a slide animation ends. A hide animation calls QavHostActivity.access$13200 with true,
 * and a show animation does nothing.
 */
package com.lordenia.liveabroad.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class QavHostSlideEndListener extends AnimatorListenerAdapter{
    private QavHostActivity activity;
    private boolean show;

    QavHostSlideEndListener(QavHostActivity activity,boolean show){
        this.activity = activity;
        this.show = show;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.show) {
            QavHostActivity.access$13200(this.activity, true);
        }

    }
}
