/*
 * Converts the two thumbs of the age range bar into ScreenActivity's minAge and maxAge.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.common.view.TwoWayRattingBar;

final class ScreenRattingChangeListener implements TwoWayRattingBar.OnProgressChangeListener{
    private ScreenActivity activity;

    ScreenRattingChangeListener(ScreenActivity activity){
        this.activity = activity;
    }

    public final void onLeftProgressChange(float progress){
        // Progress is a fraction scaled to 0..80 and truncated, for example 0.255 gives 20.
        activity.minAge = (int)(progress * 80.0F);
    }

    public final void onRightProgressChange(float progress){
        activity.maxAge = (int)(progress * 80.0F);
    }
}
