/*
 * Animation frame listener that sets the height of the activity's topPanel from an integer
 * ValueAnimator.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

final class QavHostTopHeightListener implements ValueAnimator.AnimatorUpdateListener{
    private QavHostActivity activity;

    QavHostTopHeightListener(QavHostActivity activity){
        this.activity = activity;
    }
    public final void onAnimationUpdate(ValueAnimator valueAnimator){
        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)activity.topPanel.getLayoutParams();
        // Requires an Integer animated value and FrameLayout params; reassigning the params makes
        // the height change take effect on each frame.
        params.height = (Integer)valueAnimator.getAnimatedValue();
        activity.topPanel.setLayoutParams(params);
    }
}
