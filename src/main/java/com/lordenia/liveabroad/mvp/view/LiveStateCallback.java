package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * The view of LiveStatePresenter; it needs only the common view calls.
 */
public interface LiveStateCallback extends BaseView {
}
