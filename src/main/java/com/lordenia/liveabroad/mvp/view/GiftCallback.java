package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * Told when a gift was sent.
 */
public interface GiftCallback extends BaseView {
    void onGiftSent();
}
