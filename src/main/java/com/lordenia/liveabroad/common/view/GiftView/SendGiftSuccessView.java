package com.lordenia.liveabroad.common.view.GiftView;

import com.lordenia.liveabroad.entity.GiftItem;

/**
 * Told the gift and the count the user chose to send in a SendGiftView.
 */
public interface SendGiftSuccessView {
    void onsendGiftSuccess(GiftItem giftItem, int giftCount);
}
