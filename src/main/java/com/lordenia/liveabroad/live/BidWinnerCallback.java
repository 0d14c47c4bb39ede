/*
 * Callback for fetching the auction winner. On success it parses the "winnerInfo" JSON string into
 * a BidWinner and passes it to the view. On failure it passes null, so the view always gets an
 * answer and the bid can be started again.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles the winner lookup. Either outcome first clears the presenter's bidPending flag, then
 * touches the view only if one is still attached.
 */
final class BidWinnerCallback implements OkGoCallback {
    private BidPresenter presenter;
    BidWinnerCallback(BidPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int type, Object ext) {
        presenter.bidPending = false;
        // If "winnerInfo" is missing, optString yields an empty string, and the parse can give
        // null, which is passed on to showBidWinner as is.
        BidWinner bidWinner = com.alibaba.fastjson.JSON.parseObject(response.optString("winnerInfo"), BidWinner.class);
        if (presenter.view != null) {
            new StringBuilder("竞价结束，主播获取获胜者:")
                    .append(bidWinner == null ? null : bidWinner.toString());
            ((LiveBidView) presenter.view).showBidWinner(bidWinner);
        }
    }

    @Override
    public final void okGoError(int error_code, String tip, int callback_type) {
        presenter.bidPending = false;
        presenter.showError(tip);
        // Null tells the view that no winner is known.
        if (presenter.view != null)
            ((LiveBidView) presenter.view).showBidWinner(null);
    }
}
