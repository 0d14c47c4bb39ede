package com.lordenia.liveabroad.mvp.view;

/**
 * Events of the gift panel.
 */
public interface GiftListener {
    void onGiftLoaded();

    void onGiftHidden();

    void onGiftError(String error);
}
