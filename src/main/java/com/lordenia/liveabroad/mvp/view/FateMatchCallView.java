package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * The fate-match invitation dialogs, told how the answer went.
 */
public interface FateMatchCallView<T> extends BaseView<T> {
    /**
     * The answer was a refusal: matching is frozen and the dialog closes.
     */
    void onFreezeSuccess();

    /**
     * The call was placed: the dialog closes.
     */
    void onMatchClosed();

    /**
     * Accepting failed: the paused countdown goes on.
     */
    void resumeCountdown();
}
