/*
 * Animation frame listener that drives the height of the activity's bottomPanel from an integer
 * ValueAnimator.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

final class QavHostBottomHeightListener implements ValueAnimator.AnimatorUpdateListener{
    private QavHostActivity activity;

    QavHostBottomHeightListener(QavHostActivity activity){
        this.activity = activity;
    }
    public final void onAnimationUpdate(ValueAnimator valueAnimator){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)activity.bottomPanel.getLayoutParams();
        // The animated value must be an Integer, as from ValueAnimator.ofInt.
        params.height = (Integer)valueAnimator.getAnimatedValue();
        // The params are assigned back so the new height is laid out on this frame.
        activity.bottomPanel.setLayoutParams(params);
    }
}
