package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * Shows whether video matching is on.
 */
public interface FateMatchView<T> extends BaseView<T> {
    void setNoticeEnabled(boolean enabled);
}
