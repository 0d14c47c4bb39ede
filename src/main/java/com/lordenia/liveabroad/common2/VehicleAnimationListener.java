/*
 * Cleans up when a vehicle's slide animation ends by stopping the looping frame animation and
 * hiding its layout, so it neither keeps cycling frames nor stays on screen. Start and repeat
 * events are ignored.
 */
package com.lordenia.liveabroad.common2;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class VehicleAnimationListener implements Animation.AnimationListener {
    private AnimationDrawable animationDrawable;
    private LinearLayout layout;

    VehicleAnimationListener(AnimationDrawable animationDrawable, LinearLayout layout) {
        this.animationDrawable = animationDrawable;
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animationDrawable.stop();
        layout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
