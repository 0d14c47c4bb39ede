/*
 * Timer task whose every run posts an empty message to the hot list adapter's handler, so the
 * handling runs on that handler's thread.
 */
package com.lordenia.liveabroad.fragment;

import java.util.TimerTask;

final class RecommendHotRefreshTask extends TimerTask {
    private RecomandHotFragment fragment;

    RecommendHotRefreshTask(RecomandHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.adapter.getHandler().obtainMessage().sendToTarget();
    }

}
