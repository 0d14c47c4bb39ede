/*
 * Callback for putting an auction item on sale. On success the view shows the item captured at
 * construction, along with its playing flag. On failure the view ends the bid, and the presenter
 * shows the tip.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class LiveItemCallback implements OkGoCallback {
    private BidPresenter presenter;
    private ImLvbItem item;
    private boolean playing;
    LiveItemCallback(BidPresenter presenter, ImLvbItem item, boolean playing) {
        this.presenter = presenter;
        this.item = item;
        this.playing = playing;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int type, Object ext) {
        // The item and flag come from the constructor, not from the response.
        if (presenter.view != null)
            ((LiveBidView) presenter.view).showBidItem(item, playing);
    }

    @Override
    public final void okGoError(int error_code, String tip, int callback_type) {
        // The view is closed before the error is shown, so the UI leaves the bidding state.
        if (presenter.view != null)
            ((LiveBidView) presenter.view).onBidEnd();
        presenter.showError(tip);
    }
}
