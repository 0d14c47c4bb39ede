package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * Told when a follow/watch action went through.
 */
public interface WatchActionView extends BaseView {
    void onWatchActionDone();
}
