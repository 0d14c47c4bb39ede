/*
 * Callback for the anchor's bid request: on success the presenter shows the localized bid-success
 * text, and on failure it shows the server's tip.
 */
package com.lordenia.liveabroad.live;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class BidSuccessCallback implements OkGoCallback {
    private BidPresenter presenter;
    BidSuccessCallback(BidPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Success reuses the presenter's error display to show the bid_success string.
     */
    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int type, Object ext) {
        // 主播提示出价成功
        presenter.showError(presenter.context.getString(R.string.bid_success));
    }

    @Override
    public final void okGoError(int error_code, String tip, int callback_type) {
        presenter.showError(tip);
    }
}
