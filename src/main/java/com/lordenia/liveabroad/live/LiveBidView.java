/*
 * View contract for the bidding UI; BidPresenter and BidStatusCallback switch bidding on and off
 * through setBidEnabled.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.ImLvbItem;

public interface LiveBidView<T> extends BaseView<T> {
    void setBidEnabled(boolean enable);
    void showBidItem(ImLvbItem msgItem, boolean bid);
    void showBidWinner(BidWinner winner);
    void onBidStart();
    void onBidEnd();
}
