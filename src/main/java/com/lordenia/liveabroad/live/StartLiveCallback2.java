/*
 * Callback for starting a bid: on success it tells an attached view that the bid has started, and
 * on failure it shows the tip.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class StartLiveCallback2 implements OkGoCallback {
    private BidPresenter presenter;
    StartLiveCallback2(BidPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int type, Object ext) {
        if (presenter.view != null)
            ((LiveBidView) presenter.view).onBidStart();
    }

    @Override
    public final void okGoError(int error_code, String tip, int callback_type) {
        // The view is left unchanged on failure.
        presenter.showError(tip);
    }
}
