/*
 * Hides the fragment's VIP layer when the chronometer ticks.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.common.view.ChronometerView;

final class ChosenTickListener implements ChronometerView.OnTickChangeListener {
    private MainFirstChosenFragment fragment;

    ChosenTickListener(MainFirstChosenFragment f) {
        fragment = f;
    }

    @Override
    public final void onTickChanged(ChronometerView cv, long count) {
        // Runs on every tick whatever the count, so later ticks change nothing.
        fragment.vipLayer.setVisibility(View.GONE);
    }
}
